final class RestoreTask implements Action {
    private TableScreen screen;

    RestoreTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Reapplies the screen's current round phase.
        this.screen.bet(this.screen.roundPhase);
    }
}
