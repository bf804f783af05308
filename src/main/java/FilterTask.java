final class FilterTask implements Action {
    private TableScreen screen;

    FilterTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Opens the command bar panel on the table screen.
        this.screen.showOverlay(TableScreen.getCommandBar(this.screen));
    }
}
