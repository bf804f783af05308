final class MarkDoneTask implements Action {
    private MainScreen owner;

    MarkDoneTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Finishes the deck once; marked or already dirty cards are skipped.
     */
    public final void perform() {
        if (!CardDeck.selectedCard.marked && !CardDeck.selectedCard.dirty) {
            CardDeck.selectedCard.dirty = true;
            owner.prompt = null;
            ThemeImage.remove(MainScreen.altServerUrl);
        }
    }
}
