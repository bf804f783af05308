final class MarkResultDoneTask implements Action {
    private MainScreen owner;

    MarkResultDoneTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Says ready once; skipped when already marked ready or already sent.
     */
    public final void perform() {
        if (!GameBoardCanvas.selectedItem.marked && !GameBoardCanvas.selectedItem.dirty) {
            GameBoardCanvas.selectedItem.dirty = true;
            owner.prompt = null;
            Protocol.sendBoardGameReady(MainScreen.altServerUrl);
        }
    }
}
