final class MarkResultDoneTask implements Action {
    private MainScreen owner;

    MarkResultDoneTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Finishes the board once; marked or already dirty items are skipped.
     */
    public final void perform() {
        if (!GameBoardCanvas.selectedItem.marked && !GameBoardCanvas.selectedItem.dirty) {
            GameBoardCanvas.selectedItem.dirty = true;
            owner.prompt = null;
            ThemeImage.submit(MainScreen.altServerUrl);
        }
    }
}
