final class FilterTask implements Action {
    private TableScreen screen;

    FilterTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Opens the command bar panel on the table screen.
        this.screen.showPanel(TableScreen.getCommandBar(this.screen));
    }
}
