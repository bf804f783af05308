/**
 * Plays the first of the own seat's top tiles that is playable and enabled: clears the prompt,
 * sends value shifted left two plus suit (value 5, suit 2 gives 22), then resets the selection to
 * 0; otherwise nothing happens.
 */
final class FindPlayableTask implements Action {
    private GameScreen owner;

    FindPlayableTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        for (int i = 0; i < HandGameTable.ownSeat.topTiles.size(); i++) {
            Card tile = (Card) HandGameTable.ownSeat.topTiles.elementAt(i);
            if (tile.playable && tile.enabled) {
                owner.prompt = null;
                // card code: suit in the upper bits, rank in the lower two
                Protocol.playHandGameCard(GameScreen.tableName, (byte) ((tile.value << 2) + tile.suitIndex));
                HandGameTable.selectedIndex = 0;
                return;
            }
        }
    }
}
