/**
 * Sends a refusal for the stored room's invite, then closes the app's current dialog.
 */
final class DeclineCaroInviteAction implements Action {
	private App app;
	private final String room;
	DeclineCaroInviteAction(App app, String room) {
		this.app = app;
		this.room = room;
	}
	public final void perform () {
		Protocol.answerCaroInvite(room, false);
		app.closeDialog();
	}
}
