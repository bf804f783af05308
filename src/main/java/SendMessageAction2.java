final class SendMessageAction2 implements Action {
	private App app;
	private final String s;
	SendMessageAction2 (App app, String s) {
		this.app = app;
		this.s = s;
	}
	public final void perform () {
		Protocol.answerCaroInvite(s, true);
		CaroBoardScreen board = new CaroBoardScreen(s);
		board.roomId = s;
		board.myMark = 2;
		app.addScreen(board);
		app.refreshScreens();
		app.closeDialog();
	}
}
