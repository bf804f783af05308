/**
 * Leaves kick mode: clears the flag, sets UI state 1 and rebuilds the table's menu.
 */
final class CancelKickTask implements Action {
    private TableScreen screen;

    CancelKickTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.isKicking = false;
        TableScreen.setUiState(1);
        this.screen.rebuildMenu();
    }
}
