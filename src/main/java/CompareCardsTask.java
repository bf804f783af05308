final class CompareCardsTask implements Action {
    private final int rowIndex;

    CompareCardsTask(MainScreen screen, int index) {
        rowIndex = index;
    }

    /**
     * Compares the first list item with the row at rowIndex; skipped once finished.
     */
    public final void perform() {
        if (!ListCanvas.isFinished) {
            ItemCard first = (ItemCard) ListCanvas.items.elementAt(0);
            // rowIndex must be a valid index into ListCanvas.items.
            ItemCard second = (ItemCard) ListCanvas.items.elementAt(rowIndex);
            ThemeImage.send(MainScreen.altServerUrl, first.name, second.name);
        }
    }
}
