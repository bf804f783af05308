/**
 * Runs App.closeDialog on the owner when performed.
 */
final class BackAction implements Action {

    private App app;

    BackAction(App owner){
        app = owner;
    }

    public final void perform(){
        app.closeDialog();
    }
}
