/**
 * Opens the screen's sub-menu adapter with initial selection 0.
 */
final class ScoreUpdateTask implements Action {
    private MainScreen owner;

    ScoreUpdateTask(MainScreen screen) {
        owner = screen;
    }

    public final void perform() {
        App.getInstance().showMenu(MainScreen.getSubMenuAdapter(owner), 0);
    }
}
