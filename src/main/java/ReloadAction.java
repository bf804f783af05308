final class ReloadAction implements Action {
	private App app;

	ReloadAction(App app) {
		this.app = app;
	}

	public final void perform () {
		app.closeDialog();
	}
}
