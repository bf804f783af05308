/**
 * Opens the game screen's command menu, then recalculates the screen's height once the menu is
 * shown.
 */
final class ShowGameMenuTask implements Action {
    private GameScreen owner;

    ShowGameMenuTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        App.getInstance().showMenu(GameScreen.getCommandMenu(owner), 0);
        GameScreen.refreshHeight(owner);
    }
}
