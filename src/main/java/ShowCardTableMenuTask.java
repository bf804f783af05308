/**
 * Opens the screen's card table menu through the app's menu call, passing 0.
 */
final class ShowCardTableMenuTask implements Action {
    private GameScreen owner;

    ShowCardTableMenuTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        App.getInstance().showMenu(GameScreen.getCardTableMenu(owner), 0);
    }
}
