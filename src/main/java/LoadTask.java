final class LoadTask implements Action {
    private TableScreen screen;

    LoadTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Hides the command bar panel on the table screen.
        this.screen.hidePanel(TableScreen.getCommandBar(this.screen));
    }
}
