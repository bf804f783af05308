/**
 * Cancel of the login dialog: drops the queued packets, resets the link and closes the
 * dialog.
 */
final class CancelRegisterAction implements Action {

    CancelRegisterAction(MainScreen2 main){
    }

    public final void perform(){
        RecordStore2.clear();
        App.getNavigator().closeDialog();
    }
}
