/**
 * Opens the given menu at index 0.
 */
final class OpenDbAction implements Action {
    private final ActionMenu menu;

    OpenDbAction(ActionMenu menu) {
        this.menu = menu;
    }

    public final void perform() {
        App.getInstance().showMenu(this.menu, 0);
    }
}
