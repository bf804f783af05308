/**
 * OK action of an icon alert; performing it closes the current dialog through App.
 */
final class IconAlertOkAction implements Action {
	private App app;

	IconAlertOkAction(App app) {
		this.app = app;
	}

	public final void perform () {
		app.closeDialog();
	}
}
