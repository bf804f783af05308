/**
 * Leaves the current room with the final flag false, no confirmation.
 */
final class RunAdvanceTask implements Action {
    private MainScreen owner;

    RunAdvanceTask(MainScreen screen) {
        owner = screen;
    }

    public final void perform() {
        Protocol.leaveTable(MainScreen.screenMode, owner.roomName, MainScreen.currentUser, false);
    }
}
