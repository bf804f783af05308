/**
 * OK of the connection-lost notice: closes the last notice, then the dialog.
 */
final class ConnectionLostOkAction implements Action {
	private App app;
	ConnectionLostOkAction(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeScreen(NoticeScreen.lastNotice);
		app.closeDialog();
	}
}
