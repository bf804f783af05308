/**
 * Asks the server to refresh this room's board for the user.
 */
final class RefreshBoardTask implements Action {
    private MainScreen owner;

    RefreshBoardTask(MainScreen screen) {
        owner = screen;
    }

    public final void perform() {
        ThemeImage.delete(owner.roomName, MainScreen.currentUser);
    }
}
