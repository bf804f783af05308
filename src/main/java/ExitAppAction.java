/**
 * Exit calls resetFlag on the app instance.
 */
final class ExitAppAction implements Action {

    ExitAppAction(MainScreen2 main){
    }

    public final void perform(){
        ViTalk.instance.resetFlag();
    }
}
