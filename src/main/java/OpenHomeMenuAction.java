/**
 * Opens the main menu's command list.
 */
final class OpenHomeMenuAction implements Action {
    private HomeScreen home;

    OpenHomeMenuAction(HomeScreen owner) {
        home = owner;
    }
    
    public final void perform() {
       // The home command menu opens at index 0, the same start the page menus use.
       App.getInstance().showMenu(home.commandMenu, 0);
    }
}
