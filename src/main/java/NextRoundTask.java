/**
 * Resets the table's round, then, when this user holds the owner seat and every player is ready,
 * sets UI state 1 and rebuilds the menu.
 */
final class NextRoundTask implements Action {
    private TableScreen screen;

    NextRoundTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.resetRound(true, 2);
        if (ContactListScreen.userName.equals(this.screen.getPlayerBySeat(this.screen.ownerSeat).info.name) && this.screen.allPlayersReady()) {
            TableScreen.setUiState(1);
            this.screen.rebuildMenu();
            return;
        }
    }
}
