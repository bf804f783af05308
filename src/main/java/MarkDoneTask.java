final class MarkDoneTask implements Action {
    private MainScreen owner;

    MarkDoneTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Says ready once; skipped when already marked ready or already sent.
     */
    public final void perform() {
        if (!CardDeck.selectedCard.marked && !CardDeck.selectedCard.dirty) {
            CardDeck.selectedCard.dirty = true;
            owner.prompt = null;
            Protocol.sendHandGameReady(MainScreen.altServerUrl);
        }
    }
}
