/**
 * Shows this friend list again (ContactListScreen.openYahooList); the screen reference is not used.
 */
final class LogoutAction implements Action {
    LogoutAction(MainMenuScreen mainMenuScreen) {
    }

    public final void perform() {
        ContactListScreen.openYahooList();
    }
}
