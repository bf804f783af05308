final class CloseLinkAction implements Action {
	private App app;
	private final ChatScreen c;
	private final String s;
	CloseLinkAction (App app, ChatScreen c, String s) {
		this.app = app;
		this.c = c;
		this.s = s;
	}
	public final void perform () {
		app.closeDialog();
		c.isReceivingFile = false;
		Protocol.answerFileOffer(false, s);
	}
}
