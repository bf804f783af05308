/**
 * Opens the table screen's action menu through the application instance, passing 0 as the menu's
 * second argument.
 */
final class ReadyLobbyMenuTask implements Action {
    private TableScreen screen;

    ReadyLobbyMenuTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        App.getInstance().showMenu(TableScreen.getActionMenu(this.screen), 0);
    }
}
