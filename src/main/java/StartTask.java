final class StartTask implements Action {
    private TableScreen screen;

    StartTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Starts a wait only once and preselects seat 1 for ConfirmTask.
        if (!this.screen.isWaiting) {
            this.screen.isWaiting = true;
            this.screen.selectedSeatIndex = 1;
            TableScreen.setUiState(7);
            this.screen.rebuildMenu();
        }
    }
}
