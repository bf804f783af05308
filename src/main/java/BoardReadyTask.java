final class BoardReadyTask implements Action {
    private GameScreen owner;

    BoardReadyTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Says ready once; skipped when already marked ready or already sent.
     */
    public final void perform() {
        if (!GameBoardCanvas.selectedItem.marked && !GameBoardCanvas.selectedItem.dirty) {
            // Dirty is set before sending, so repeated presses send once; the prompt is dropped
            // entirely, not just emptied.
            GameBoardCanvas.selectedItem.dirty = true;
            owner.prompt = null;
            Protocol.sendBoardGameReady(GameScreen.tableName);
        }
    }
}
