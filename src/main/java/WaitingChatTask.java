/**
 * Shows the table screen's chat bar as an overlay on that same screen.
 */
final class WaitingChatTask implements Action {
    private TableScreen screen;

    WaitingChatTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.showOverlay(TableScreen.getChatBar(this.screen));
    }
}
