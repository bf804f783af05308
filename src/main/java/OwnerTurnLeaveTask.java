/**
 * Leaves the table, handing the screen's current round phase to its leave method.
 */
final class OwnerTurnLeaveTask implements Action {
    private TableScreen screen;

    OwnerTurnLeaveTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.leave(this.screen.roundPhase);
    }
}
