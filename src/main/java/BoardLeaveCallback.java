final class BoardLeaveCallback implements Action {
    BoardLeaveCallback(BoardLeaveTask task) {
    }

    /**
     * Confirmed branch of the board game's Back; sends the same leave request.
     */
    public final void perform() {
        // The table name, item and isPlaying are read when confirmed, not when asked.
        Protocol.leaveTable(GameScreen.screenMode, GameScreen.tableName, GameBoardCanvas.selectedItem.name, GameBoardCanvas.isPlaying);
    }
}
