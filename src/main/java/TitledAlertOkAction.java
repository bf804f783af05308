/**
 * Closes the app's open dialog when performed.
 */
final class TitledAlertOkAction implements Action {
	private App app;
	
	TitledAlertOkAction(App app) {
		this.app = app;
	}
	
	public final void perform() {
		app.closeDialog();
	}
	
}
