/**
 * Leave key at the card table: asks the server to remove the current user from this screen's room,
 * with the current screen mode and a false flag.
 */
final class CardTableLeaveTask implements Action {
    private GameScreen owner;

    CardTableLeaveTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        Protocol.leaveTable(GameScreen.screenMode, owner.roomName, GameScreen.currentUser, false);
    }
}
