/**
 * OK action of an icon message; performing it just closes the current dialog.
 */
final class IconMessageOkAction implements Action {
	private App app;
	IconMessageOkAction(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeDialog();
	}
}
