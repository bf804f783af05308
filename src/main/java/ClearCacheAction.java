final class ClearCacheAction implements Action {
	private App app;

	ClearCacheAction(App app) {
		this.app = app;
	}

	public final void run() {
		RecordStore2.clear();
		app.closeDialog();
	}

}
