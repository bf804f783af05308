final class HandLeaveCallback implements Action {
    HandLeaveCallback(HandLeaveTask task) {
    }

    /**
     * Confirmed branch of the hand game's Back; sends the same leave request.
     */
    public final void perform() {
        // showHand is read when confirmed, not when the dialog was opened.
        Protocol.leaveTable(GameScreen.screenMode, GameScreen.tableName, HandGameTable.ownSeat.name, HandGameTable.showHand);
    }
}
