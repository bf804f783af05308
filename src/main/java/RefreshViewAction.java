/**
 * Refreshes the view of the App passed in at construction.
 */
final class RefreshViewAction implements Action {
	private App app;
	RefreshViewAction (App app) {
		this.app = app;
	}
	public final void perform () {
		App.refreshView(app);
	}
}
