/**
 * Runs App.closeDialog on the owner, the same effect as BackAction.
 */
final class CloseAction implements Action {

    private App app;

    CloseAction(App owner){
        app = owner;
    }

    public final void perform(){
        app.closeDialog();
    }
}
