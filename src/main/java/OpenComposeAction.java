/**
 * Adds the login screen's compose field to its items and moves the selection onto it.
 */
final class OpenComposeAction implements Action {

    private LoginScreen owner;

    OpenComposeAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        owner.addItem(owner.composeField);
        owner.selectItem(owner.composeField);
    }
}
