/**
 * Shows the table screen's action menu through App, with 0 as the menu's second argument.
 */
final class LobbyMenuTask implements Action {
    private TableScreen screen;

    LobbyMenuTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        App.getInstance().showMenu(TableScreen.getActionMenu(this.screen), 0);
    }
}
