final class ClearAction2 implements Action {
	private App app;
	ClearAction2(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeDialog();
	}
}
