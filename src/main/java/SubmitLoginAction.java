/**
 * Hides the compose line and resets registration before submit.
 */
final class SubmitLoginAction implements Action {

    private LoginScreen owner;

    SubmitLoginAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        App.openChat.registered = false;
        owner.submit();
    }
}
