/**
 * Hides the compose line, then shows the main menu.
 */
final class ListAction implements Action {

    private MainScreen2 owner;

    ListAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        MainScreen2.clearInput(owner);
        App.getNavigator().showMenu(owner.menu, 0);
    }
}
