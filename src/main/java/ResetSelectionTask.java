/**
 * Asks the protocol to reset the table's hand game, then zeroes the selection.
 */
final class ResetSelectionTask implements Action {
    ResetSelectionTask(GameScreen screen) {
    }

    public final void perform() {
        Protocol.resetHandGame(GameScreen.tableName);
        HandGameTable.selectedIndex = 0;
    }
}
