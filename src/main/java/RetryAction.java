/**
 * Closes the agreement dialog, then logs in.
 */
final class RetryAction implements Action {

    private MainScreen2 owner;

    RetryAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        App.openChat.closeDialog();
        owner.register();
    }
}
