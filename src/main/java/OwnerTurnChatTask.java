/**
 * Shows the table's chat bar as an overlay on that same table screen.
 */
final class OwnerTurnChatTask implements Action {
    private TableScreen screen;

    OwnerTurnChatTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.showOverlay(TableScreen.getChatBar(this.screen));
    }
}
