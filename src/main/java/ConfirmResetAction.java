/**
 * Asks for confirmation before resetting the session.
 */
final class ConfirmResetAction implements Action {
    ConfirmResetAction(HomeScreen home) {
    }
    
    public final void perform() {
        App.getInstance().showConfirm(Strings.resetConfirmMessage(), new ResetSessionAction(this));
    }
}
