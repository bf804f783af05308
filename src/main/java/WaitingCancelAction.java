/**
 * Closes the app's open dialog when performed.
 */
final class WaitingCancelAction implements Action {
	private App app;
	WaitingCancelAction(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeDialog();
	}
}
