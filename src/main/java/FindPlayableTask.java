final class FindPlayableTask implements Action {
    private MainScreen owner;

    FindPlayableTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Plays the first tile that is both playable and enabled, then stops.
     */
    public final void perform() {
        for (int i = 0; i < CardDeck.selectedCard.topTiles.size(); i++) {
            Card tile = (Card) CardDeck.selectedCard.topTiles.elementAt(i);
            if (tile.playable && tile.enabled) {
                owner.prompt = null;
                // card code: suit in the upper bits, rank in the lower two
                Protocol.playHandGameCard(MainScreen.altServerUrl, (byte) ((tile.suit << 2) + tile.rank));
                // Selection resets only when a tile was played; none found changes nothing.
                CardDeck.selectedIndex = 0;
                return;
            }
        }
    }
}
