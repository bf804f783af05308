/**
 * Closes the screen it was built with, through the app's closeScreen.
 */
final class ReturnAction implements Action {
    private YahooScreen screen;

    ReturnAction(YahooScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        App.getInstance().closeScreen(this.screen);
    }
}
