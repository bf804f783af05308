/**
 * Opens the main menu's command list.
 */
final class OpenListAction implements Action {
    private MainMenuScreen2 menu;

    OpenListAction(MainMenuScreen2 owner) {
        menu = owner;
    }
    
    public final void perform() {
       App.getInstance().showMenu(menu.menuBar, 0);
    }
}
