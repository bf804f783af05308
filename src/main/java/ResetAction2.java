final class ResetAction2 implements Action {
	private App app;
	ResetAction2(App app) {
		this.app = app;
	}
	public final void perform () {
		app.closeDialog();
	}
}
