final class LoadTask implements Action {
    private TableScreen screen;

    LoadTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Hides the command bar panel on the table screen.
        this.screen.hideOverlay(TableScreen.getCommandBar(this.screen));
    }
}
