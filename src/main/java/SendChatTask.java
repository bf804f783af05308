/**
 * Sends the chat bar's text, unchecked and untrimmed, to the table's room, then hides the bar as
 * an overlay.
 */
final class SendChatTask implements Action {
    private TableScreen screen;

    SendChatTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        Protocol.sendCardTableChat(this.screen.roomId, TableScreen.getChatBar(this.screen).getText());
        this.screen.hideOverlay(TableScreen.getChatBar(this.screen));
    }
}
