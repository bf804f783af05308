final class ReloadTask implements Action {
    private TableScreen screen;

    ReloadTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Hides the confirm bar from this table screen.
        this.screen.hidePanel(TableScreen.getConfirmBar(this.screen));
    }
}
