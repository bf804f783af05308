final class OpenItemTask implements Action {
    private TableScreen screen;

    OpenItemTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Sends a comparison with the player at the selected seat, then ends the pick and
        // rebuilds the UI.
        ChatEntry player = (ChatEntry)this.screen.players.elementAt(this.screen.selectedSeatIndex);
        Protocol.compareWithPlayer(this.screen.roomId, player.info.title);
        this.screen.isSeated = false;
        this.screen.showActionButtons();
        this.screen.rebuildMenu();
    }
}
