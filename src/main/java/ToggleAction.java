final class ToggleAction implements Action {
	private App app;
	ToggleAction (App app) {
		this.app = app;
	}
	public final void perform () {
		App.toggle(app);
	}
}
