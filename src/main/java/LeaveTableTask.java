/**
 * Leaves the table, passing the screen's current roundPhase on to leave.
 */
final class LeaveTableTask implements Action {
    private TableScreen screen;

    LeaveTableTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.leave(this.screen.roundPhase);
    }
}
