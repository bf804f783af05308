/**
 * Hides the login screen's compose box first, then opens the screen's own menu.
 */
final class ShowLoginMenuAction implements Action {

    private LoginScreen owner;

    ShowLoginMenuAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        App.getNavigator().showMenu(owner.menu, 0);
    }
}
