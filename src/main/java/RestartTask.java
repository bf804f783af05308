/**
 * Ignores its screen argument and only sends a restart request.
 */
final class RestartTask implements Action {
    RestartTask(GameScreen screen) {
    }

    public final void perform() {
        Protocol.sendRestart();
    }
}
