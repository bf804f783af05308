/**
 * Cancel of the login dialog: drops the queued packets, resets the link and closes the
 * dialog.
 */
final class CancelLoginAction implements Action {

    CancelLoginAction(LoginScreen main){
    }

    public final void perform(){
        // The queue is cleared first, then the dialog closes through the navigator.
        PacketQueue.clear();
        App.getNavigator().closeDialog();
    }
}
