final class CloseTask implements Action {
    private TableScreen screen;

    CloseTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Leaves the seated state, then refreshes the buttons and the menu.
        this.screen.isSeated = false;
        this.screen.showActionButtons();
        this.screen.rebuildMenu();
    }
}
