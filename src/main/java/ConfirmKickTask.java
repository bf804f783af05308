final class ConfirmKickTask implements Action {
    private TableScreen screen;

    ConfirmKickTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // The guard makes this act only once per kick pick, which KickTask begins.
        if (this.screen.isKicking) {
            this.screen.isKicking = false;
            // The seat is read at confirm time, so the player selected then is kicked.
            TablePlayer player = (TablePlayer)this.screen.players.elementAt(this.screen.selectedPlayerIndex);
            Protocol.kickFromCardTable(this.screen.roomId, player.info.name);
            // The UI state is set before the menu is rebuilt from it.
            TableScreen.setUiState(2);
            this.screen.rebuildMenu();
        }
    }
}
