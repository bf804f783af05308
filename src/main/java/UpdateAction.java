final class UpdateAction implements Action {
	private App app;

	UpdateAction(App app) {
		this.app = app;
	}

	public final void perform () {
		app.closeDialog();
	}
}
