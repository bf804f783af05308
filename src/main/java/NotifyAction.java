final class NotifyAction implements Action {
	private final String s;
	NotifyAction(App app, String s) {
		this.s = s;
	}
	public final void perform () {
		Protocol.sendCaroOrStatusRequest(s, 3);
	}
}
