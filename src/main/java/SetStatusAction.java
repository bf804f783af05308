final class SetStatusAction implements Action {
	private App app;
	private final String s;
	SetStatusAction(App app, String s) {
		this.app = app;
		this.s = s;
	}
	public final void perform () {
		Protocol.answerCaroInvite(s, false);
		app.closeDialog();
	}
}
