/**
 * Leaves the table: while a board game is playing it first asks for confirmation and
 * BoardLeaveCallback sends the request; otherwise it is sent at once.
 */
final class BoardLeaveTask implements Action {
    BoardLeaveTask(GameScreen screen) {
    }

    public final void perform() {
        if (GameBoardCanvas.isPlaying) {
            App.screens.confirm(Strings.quitConfirm(), new BoardLeaveCallback(this));
        } else {
            Protocol.leaveTable(GameScreen.screenMode, GameScreen.tableName, GameBoardCanvas.selectedItem.name, GameBoardCanvas.isPlaying);
        }
    }
}
