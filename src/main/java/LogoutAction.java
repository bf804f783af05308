/**
 * Shows this friend list again (MainScreen3.openHome); the screen reference is not used.
 */
final class LogoutAction implements Action {
    LogoutAction(MainMenuScreen mainMenuScreen) {
    }

    public final void perform() {
        MainScreen3.openHome();
    }
}
