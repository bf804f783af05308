final class CloseLinkAction implements Action {
	private App app;
	private final Client c;
	private final String s;
	CloseLinkAction (App app, Client c, String s) {
		this.app = app;
		this.c = c;
		this.s = s;
	}
	public final void run () {
		app.closeDialog();
		c.isUploading = false;
		ThemeImage.answerTransfer(false, s);
	}
}
