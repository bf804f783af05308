/**
 * Calls requestExit on the app instance.
 */
final class ExitDialogAction implements Action {

    ExitDialogAction(App app){
    }

    public final void perform(){
        ViTalk.instance.requestExit();
    }
}
