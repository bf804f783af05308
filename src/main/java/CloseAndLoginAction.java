/**
 * Closes the open dialog, then starts the login on the owning login screen.
 */
final class CloseAndLoginAction implements Action {

    private LoginScreen owner;

    CloseAndLoginAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        App.openChat.closeDialog();
        owner.login();
    }
}
