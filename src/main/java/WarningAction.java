final class WarningAction implements Action {
	private App app;
	WarningAction(App app) {
		this.app = app;
	}
	public final void perform() {
		app.closeScreen(NoticeScreen.lastNotice);
		app.closeDialog();
	}
}
