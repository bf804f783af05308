/**
 * Shows the menu held by the given screen, with 0 as the second argument.
 */
final class OpenMenuAction implements Action {
    private YahooScreen screen;

    OpenMenuAction(YahooScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        App.getInstance().showMenu(this.screen.menu, 0);
    }
}
