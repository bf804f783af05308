final class KickTask implements Action {
    private TableScreen screen;

    KickTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Starts the kick pick only once and preselects player 1 for ConfirmKickTask.
        if (!this.screen.isKicking) {
            // Player 1 is preselected, so the first target is never the player at index 0.
            this.screen.isKicking = true;
            this.screen.selectedPlayerIndex = 1;
            TableScreen.setUiState(7);
            // The menu is rebuilt after the state changes, so its entries match the kick pick.
            this.screen.rebuildMenu();
        }
    }
}
