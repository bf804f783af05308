/**
 * Hides the login screen's compose view first, then starts the password reset through the open
 * chat.
 */
final class ResetPasswordAction implements Action {

    private LoginScreen owner;

    ResetPasswordAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        App.openChat.startPasswordReset();
    }
}
