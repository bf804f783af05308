/**
 * OK action of a lines dialog; performing it closes the current dialog.
 */
final class LinesOkAction implements Action {
	private App app;

	LinesOkAction(App app) {
		this.app = app;
	}

	public final void perform () {
		app.closeDialog();
	}
}
