final class SaveAction2 implements Action {
	private App app;
	
	SaveAction2(App app) {
		this.app = app;
	}
	
	public final void perform() {
		app.closeDialog();
	}
	
}
