/**
 * Hides the compose line and resets registration before submit.
 */
final class ValidateAction implements Action {

    private MainScreen2 owner;

    ValidateAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        MainScreen2.clearInput(owner);
        App.openChat.registered = false;
        owner.submit();
    }
}
