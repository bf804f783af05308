final class QuitAction implements Action {
	QuitAction (App app) {
	}
	public final void run () {
		ViTalk.resetFlag();
	}
}
