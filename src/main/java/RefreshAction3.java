final class RefreshAction3 implements Action {
	private App app;
	RefreshAction3(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeDialog();
	}
}
