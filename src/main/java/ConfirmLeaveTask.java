/**
 * Tells the server to leave this card table, sending the round phase, then goes back one screen.
 */
final class ConfirmLeaveTask implements Action {
    private TableScreen screen;

    ConfirmLeaveTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        Protocol.leaveCardTable(this.screen.roomId, this.screen.roundPhase);
        App.getInstance().goBack();
    }
}
