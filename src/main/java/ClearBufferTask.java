/**
 * Drops the screen's buffer and clears the hand game for the shared table name.
 */
final class ClearBufferTask implements Action {
    private GameScreen owner;

    ClearBufferTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        owner.buffer = null;
        Protocol.clearHandGame(GameScreen.tableName);
    }
}
