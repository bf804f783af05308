final class CompareCardsTask implements Action {
    private final int rowIndex;

    CompareCardsTask(MainScreen screen, int index) {
        rowIndex = index;
    }

    /**
     * Kick entry of the host (the first seat): asks to remove the player at rowIndex; not
     * during a game.
     */
    public final void perform() {
        if (!ListCanvas.playing) {
            ItemCard first = (ItemCard) ListCanvas.items.elementAt(0);
            // rowIndex must be a valid index into ListCanvas.items.
            ItemCard second = (ItemCard) ListCanvas.items.elementAt(rowIndex);
            Protocol.kickFromArrangeTable(MainScreen.altServerUrl, first.name, second.name);
        }
    }
}
