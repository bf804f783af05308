final class StopAction implements Action {
	private App app;

	StopAction(App app) {
		this.app = app;
	}

	public final void perform() {
		app.closeDialog();
	}
}
