final class CancelTask implements Action {
    private TableScreen screen;

    CancelTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Ends the wait and returns to UI state 1.
        this.screen.isWaiting = false;
        TableScreen.setUiState(1);
        this.screen.rebuildMenu();
    }
}
