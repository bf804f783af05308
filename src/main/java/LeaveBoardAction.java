/**
 * Sends sendCaroOrStatusRequest with type 3 for the stored room id when performed.
 */
final class LeaveBoardAction implements Action {
	private final String roomId;
	LeaveBoardAction(App app, String roomId) {
		this.roomId = roomId;
	}
	public final void perform () {
		Protocol.sendCaroOrStatusRequest(roomId, 3);
	}
}
