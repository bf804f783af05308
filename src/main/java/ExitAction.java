/**
 * Requests application exit through ViTalk; the App argument is unused.
 */
final class ExitAction implements Action {
	ExitAction (App app) {
	}
	public final void perform () {
		ViTalk.requestExit();
	}
}
