final class ResetTask implements Action {
    private TableScreen screen;

    ResetTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Reapplies the screen's current round phase.
        this.screen.applyRoundPhase(this.screen.roundPhase);
    }
}
