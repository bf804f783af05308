final class ReceiveFileCallback implements Action {

	private ChatScreen chat;
	private final String name;
	private final byte[] bytes;
	private final String fileName;

	ReceiveFileCallback(ChatScreen screen, String name, byte[] bytes, String fileName) {
		chat = screen;
		this.name = name;
		this.bytes = bytes;
		this.fileName = fileName;
	}

	public final void perform() {
		try {
			App.getInstance().hideProgress();
			if (name == null)
				return;
			ChatScreen.sendFileData(name, bytes, fileName, "");
		} catch (Exception e) {
			App.state.showError(
					new StringBuffer().append(name).append(" ==> ")
							.append(e.toString()).toString());
		}
	}
}
