/**
 * Closes whichever is on top of the given app, its menu or else its dialog.
 */
final class CloseMenuOrDialogAction implements Action {
	private App app;
	CloseMenuOrDialogAction (App app) {
		this.app = app;
	}
	public final void perform () {
		App.closeMenuOrDialog(app);
	}
}
