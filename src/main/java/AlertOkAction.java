/**
 * OK key of an alert: closes only the top dialog.
 */
final class AlertOkAction implements Action {
	private App app;
	AlertOkAction(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeDialog();
	}
}
