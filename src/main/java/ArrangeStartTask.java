final class ArrangeStartTask implements Action {
    ArrangeStartTask(GameScreen screen) {
    }

    /**
     * Start key of the host: starts the game; once dealt, submits the arranged cards once,
     * guarded by dirty.
     */
    public final void perform() {
        // Before ready, every press asks to start; dirty guards only the submit branch, not the
        // start request.
        if (!ListCanvas.userCard.ready) {
            Protocol.startArrangeGame(GameScreen.tableName, ListCanvas.userCard.name);
        } else if (!ListCanvas.userCard.dirty) {
            ListCanvas.userCard.dirty = true;
            Protocol.submitArrangedCards(GameScreen.tableName, ListCanvas.userCard.name, ListCanvas.userCard.rawTiles);
        }
    }
}
