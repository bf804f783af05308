final class ClearCacheAction implements Action {
	private App app;

	ClearCacheAction(App app) {
		this.app = app;
	}

	public final void perform() {
		RecordStore2.clear();
		app.closeDialog();
	}

}
