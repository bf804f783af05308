/**
 * Closes the dialog, clears the chat's receiving-file flag, then tells the stored sender that the
 * file offer is refused.
 */
final class DeclineFileAction implements Action {
	private App app;
	private final ChatScreen chat;
	private final String sender;
	DeclineFileAction (App app, ChatScreen chat, String sender) {
		this.app = app;
		this.chat = chat;
		this.sender = sender;
	}
	public final void perform () {
		app.closeDialog();
		chat.isReceivingFile = false;
		Protocol.answerFileOffer(false, sender);
	}
}
