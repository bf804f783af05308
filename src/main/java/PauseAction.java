final class PauseAction implements Action {
	private App app;

	PauseAction(App app) {
		this.app = app;
	}

	public final void perform() {
		app.closeDialog();
	}

}
