final class RestoreTask implements Action {
    private TableScreen screen;

    RestoreTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Reapplies the screen's current round phase.
        this.screen.applyRoundPhase(this.screen.roundPhase);
    }
}
