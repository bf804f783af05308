final class HomeTask implements Action {
    private TableScreen screen;

    HomeTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Reapplies the screen's current round phase.
        this.screen.bet(this.screen.roundPhase);
    }
}
