final class ErrorAction implements Action {
	private App app;
	ErrorAction(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeScreen(NoticeScreen.lastNotice);
		app.closeDialog();
	}
}
