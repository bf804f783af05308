/**
 * Ignores its screen argument and shows screen 0 through the app.
 */
final class ExitToMenuTask implements Action {
    ExitToMenuTask(GameScreen screen) {
    }

    public final void perform() {
        App.getInstance().showScreen(0);
    }
}
