/**
 * Hides the table screen's chat bar overlay when performed.
 */
final class HideChatBarTask implements Action {
    private TableScreen screen;

    HideChatBarTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.hideOverlay(TableScreen.getChatBar(this.screen));
    }
}
