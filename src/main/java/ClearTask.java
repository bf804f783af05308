final class ClearTask implements Action {
    private TableScreen screen;

    ClearTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Reapplies the screen's current round phase.
        this.screen.applyRoundPhase(this.screen.roundPhase);
    }
}
