/**
 * Accepts the room's Caro invitation, adds a board for it where the user plays mark 2, shows it as
 * the newest tab and closes the dialog.
 */
final class AcceptCaroInviteAction implements Action {
	private App app;
	private final String room;
	AcceptCaroInviteAction (App app, String room) {
		this.app = app;
		this.room = room;
	}
	public final void perform () {
		Protocol.answerCaroInvite(room, true);
		CaroBoardScreen board = new CaroBoardScreen(room);
		board.roomId = room;
		board.myMark = 2;
		app.addScreen(board);
		app.refreshScreens();
		app.closeDialog();
	}
}
