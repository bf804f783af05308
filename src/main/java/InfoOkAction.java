/**
 * OK action of an info dialog; performing it closes the open dialog through App.
 */
final class InfoOkAction implements Action {
	private App app;

	InfoOkAction(App app) {
		this.app = app;
	}

	public final void perform() {
		app.closeDialog();
	}

}
