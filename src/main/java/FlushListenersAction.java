final class FlushListenersAction implements Action {
	private App app;
	FlushListenersAction (App app) {
		this.app = app;
	}
	public final void perform () {
		App.flushListeners(app);
		for (byte i = 0; i < ListCanvas.items.size(); i++) {
			PlayerSeat c = (PlayerSeat) ListCanvas.items.elementAt(i);
			c.clearTiles();
		}
	}
}
