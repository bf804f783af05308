/**
 * Start key of the host at the card table: asks the server to start the game.
 */
final class CardTableStartTask implements Action {
    private GameScreen owner;

    CardTableStartTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        // No host or readiness check is made before this request.
        Protocol.startCardRoomGame(owner.roomName, GameScreen.currentUser);
    }
}
