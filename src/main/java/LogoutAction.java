/**
 * Returns to the home screen; the screen reference is not used.
 */
final class LogoutAction implements Action {
    LogoutAction(MainMenuScreen mainMenuScreen) {
    }

    public final void perform() {
        MainScreen3 screen = App.getInstance().mainScreen;
        MainScreen3.openHome();
    }
}
