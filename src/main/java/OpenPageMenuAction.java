/**
 * Shows the held action menu through App's showMenu, passing 0 as its second argument.
 */
final class OpenPageMenuAction implements Action {
    private final ActionMenu menu;

    OpenPageMenuAction(ActionMenu menu) {
        this.menu = menu;
    }

    public final void perform() {
        App.getInstance().showMenu(this.menu, 0);
    }
}
