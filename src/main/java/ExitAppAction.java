/**
 * Close entry of the login menu: stops the app's input loop, which ends the app.
 */
final class ExitAppAction implements Action {

    ExitAppAction(LoginScreen main){
    }

    public final void perform(){
        ViTalk.instance.requestExit();
    }
}
