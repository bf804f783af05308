/**
 * Asks for confirmation before resetting the session.
 */
final class ConfirmResetAction implements Action {
    ConfirmResetAction(MainMenuScreen2 menu) {
    }
    
    public final void perform() {
        App.getInstance().showConfirm(Strings.resetConfirmMessage(), new ResetGameAction(this));
    }
}
