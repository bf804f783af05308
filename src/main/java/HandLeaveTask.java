/**
 * Leaves the hand table, asking for confirmation first while the hand is shown.
 */
final class HandLeaveTask implements Action {
    HandLeaveTask(GameScreen screen) {
    }

    public final void perform() {
        if (HandGameTable.showHand) {
            App.screens.confirm(Strings.quitConfirm(), new HandLeaveCallback(this));
        } else {
            Protocol.leaveTable(GameScreen.screenMode, GameScreen.tableName, HandGameTable.ownSeat.name, HandGameTable.showHand);
        }
    }
}
