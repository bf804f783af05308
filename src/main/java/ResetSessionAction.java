/**
 * Closes the dialog, resets the session and clears the active flag.
 */
final class ResetSessionAction implements Action {
    /**
     * The confirm action argument is not stored; every state change happens on App.
     */
    ResetSessionAction(ConfirmResetAction confirm) {
    }
    
    /**
     * The dialog closes before the session is reset, and sessionActive is cleared last.
     */
    public final void perform() {
        App.getInstance().closeDialog();
        App.getInstance().resetSession();
        App.sessionActive = false;
    }
}
