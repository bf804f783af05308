/**
 * Hides the compose line and clears the logged-in mark before submit.
 */
final class SubmitLoginAction implements Action {

    private LoginScreen owner;

    SubmitLoginAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        // The logged-in mark is cleared before submit runs, not after it.
        App.openChat.loggedIn = false;
        owner.submit();
    }
}
