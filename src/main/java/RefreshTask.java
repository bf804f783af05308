final class RefreshTask implements Action {
    private TableScreen screen;

    RefreshTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Opens the command bar panel on the table screen.
        this.screen.showOverlay(TableScreen.getCommandBar(this.screen));
    }
}
