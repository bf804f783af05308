/**
 * Clears the record store and closes the login dialog.
 */
final class CancelRegisterAction implements Action {

    CancelRegisterAction(MainScreen2 main){
    }

    public final void perform(){
        RecordStore2.clear();
        App.getNavigator().closeDialog();
    }
}
