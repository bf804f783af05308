/**
 * Requests application exit through ViTalk; the App argument is unused.
 */
final class QuitAction implements Action {
	QuitAction (App app) {
	}
	public final void perform () {
		ViTalk.requestExit();
	}
}
