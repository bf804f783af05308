/**
 * Shows the menu given at construction through the app when performed, passing 0 as the second
 * argument.
 */
final class ShowMenuAction implements Action {
    private final ActionMenu menu;

    ShowMenuAction(PokerTablesScreen screen, ActionMenu menu) {
        this.menu = menu;
    }

    public final void perform() {
        App.getApp().showMenu(this.menu, 0);
    }
}
