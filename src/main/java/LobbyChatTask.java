/**
 * Opens the table screen's chat bar as an overlay on that same screen.
 */
final class LobbyChatTask implements Action {
    private TableScreen screen;

    LobbyChatTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.showOverlay(TableScreen.getChatBar(this.screen));
    }
}
