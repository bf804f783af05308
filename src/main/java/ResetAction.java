/**
 * Hides the compose line, then starts a reset.
 */
final class ResetAction implements Action {

    private MainScreen2 owner;

    ResetAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        MainScreen2.clearInput(owner);
        App.openChat.startReset();
    }
}
