/**
 * Closes the game notice, then clears the tiles of each seat in the shared list; every list item
 * must be a PlayerSeat.
 */
final class ClearHandsAction implements Action {
	private App app;
	ClearHandsAction (App app) {
		this.app = app;
	}
	public final void perform () {
		App.closeGameNotice(app);
		for (byte i = 0; i < ListCanvas.items.size(); i++) {
			PlayerSeat seat = (PlayerSeat) ListCanvas.items.elementAt(i);
			seat.clearTiles();
		}
	}
}
