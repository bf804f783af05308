/**
 * Start key of the host at the card table: asks the server to start the game.
 */
final class RefreshBoardTask implements Action {
    private MainScreen owner;

    RefreshBoardTask(MainScreen screen) {
        owner = screen;
    }

    public final void perform() {
        Protocol.startCardRoomGame(owner.roomName, MainScreen.currentUser);
    }
}
