/**
 * Leaves the table, passing the screen's current round phase to its leave method.
 */
final class WaitingLeaveTask implements Action {
    private TableScreen screen;

    WaitingLeaveTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.leave(this.screen.roundPhase);
    }
}
