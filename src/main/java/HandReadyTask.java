final class HandReadyTask implements Action {
    private GameScreen owner;

    HandReadyTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Says ready once; skipped when already marked ready or already sent.
     */
    public final void perform() {
        if (!HandGameTable.ownSeat.marked && !HandGameTable.ownSeat.dirty) {
            // dirty is set before sending, so repeated presses send only one ready message.
            HandGameTable.ownSeat.dirty = true;
            owner.prompt = null;
            Protocol.sendHandGameReady(GameScreen.tableName);
        }
    }
}
