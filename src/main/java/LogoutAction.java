/**
 * Shows this friend list again (ContactListScreen.openYahooList); the screen reference is not used.
 */
final class LogoutAction implements Action {
    LogoutAction(YahooScreen screen) {
    }

    public final void perform() {
        ContactListScreen.openYahooList();
    }
}
