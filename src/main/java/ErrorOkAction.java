/**
 * Closes the held app's current dialog when performed.
 */
final class ErrorOkAction implements Action {
	private App app;

	ErrorOkAction(App app) {
		this.app = app;
	}

	public final void perform() {
		app.closeDialog();
	}
}
