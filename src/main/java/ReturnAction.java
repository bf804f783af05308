/**
 * Closes this friend-list screen.
 */
final class ReturnAction implements Action {
    private MainMenuScreen screen;

    ReturnAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        App.getInstance().closeScreen(this.screen);
    }
}
