final class ReloadTask implements Action {
    private TableScreen screen;

    ReloadTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Hides the confirm bar from this table screen.
        this.screen.hideOverlay(TableScreen.getConfirmBar(this.screen));
    }
}
