/**
 * Runs once a received file is ready: hides the progress display and, when a name was given, shows
 * the file's bytes with its sender; any exception becomes an error line "name ==> exception".
 */
final class OpenReceivedFileCallback implements Action {

	private ChatScreen chat;
	private final String name;
	private final byte[] bytes;
	private final String sender;

	OpenReceivedFileCallback(ChatScreen screen, String name, byte[] bytes, String sender) {
		chat = screen;
		this.name = name;
		this.bytes = bytes;
		this.sender = sender;
	}

	public final void perform() {
		try {
			App.getInstance().hideProgress();
			if (name == null)
				return;
			ChatScreen.showFile(name, bytes, sender, "");
		} catch (Exception e) {
			App.state.showError(
					new StringBuffer().append(name).append(" ==> ")
							.append(e.toString()).toString());
		}
	}
}
