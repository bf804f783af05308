/**
 * On acknowledging a refused login, closes the last notice screen and then the dialog.
 */
final class LoginRefusedOkAction implements Action {
	private App app;
	LoginRefusedOkAction(App app) {
		this.app = app;
	}
	public final void perform() {
		app.closeScreen(NoticeScreen.lastNotice);
		app.closeDialog();
	}
}
