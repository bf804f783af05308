/**
 * Hides the table screen's stake bar overlay when performed.
 */
final class HideStakeBarTask implements Action {
    private TableScreen screen;

    HideStakeBarTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.hideOverlay(TableScreen.getStakeBar(this.screen));
    }
}
