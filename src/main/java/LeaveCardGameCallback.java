/**
 * Asks GameScreen for the card lobby, then sends leaveTable for the owning menu's room in the
 * current screen mode, as the current user, with true.
 */
final class LeaveCardGameCallback implements Action {
    private ConfirmLeaveTableAction task;

    LeaveCardGameCallback(ConfirmLeaveTableAction task) {
        this.task = task;
    }

    public final void perform() {
        GameScreen.requestCardLobby();
        Protocol.leaveTable(GameScreen.screenMode, task.menuTask.owner.roomName, GameScreen.currentUser, true);
    }
}
