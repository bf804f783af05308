final class WarningAction implements Action {
	private App app;
	WarningAction(App app) {
		this.app = app;
	}
	public final void run() {
		app.closeScreen(ChatSession.statusCode);
		app.closeDialog();
	}
}
