/**
 * Drops queued packets, then closes the app's current dialog.
 */
final class CancelRegistrationAction implements Action {
	CancelRegistrationAction (RegistrationForm form) {
	}
	public final void perform () {
		PacketQueue.clear();
		App.getInstance().closeDialog();
	}
}
