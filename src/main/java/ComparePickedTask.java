final class ComparePickedTask implements Action {
    private TableScreen screen;

    ComparePickedTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Sends a comparison with the player at the selected seat, then ends the pick and
        // rebuilds the UI.
        TablePlayer player = (TablePlayer)this.screen.players.elementAt(this.screen.selectedPlayerIndex);
        Protocol.compareWithPlayer(this.screen.roomId, player.info.name);
        // The pick ends only after the request is sent.
        this.screen.isPicking = false;
        this.screen.showActionButtons();
        this.screen.rebuildMenu();
    }
}
