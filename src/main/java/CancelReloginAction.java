/**
 * Drops queued packets, then closes the dialog on the given app.
 */
final class CancelReloginAction implements Action {
	private App app;

	CancelReloginAction(App app) {
		this.app = app;
	}

	public final void perform() {
		PacketQueue.clear();
		app.closeDialog();
	}

}
