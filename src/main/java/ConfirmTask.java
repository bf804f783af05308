final class ConfirmTask implements Action {
    private TableScreen screen;

    ConfirmTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // The guard makes this act only once per wait, which StartTask begins.
        if (this.screen.isWaiting) {
            this.screen.isWaiting = false;
            ChatEntry player = (ChatEntry)this.screen.players.elementAt(this.screen.selectedSeatIndex);
            Protocol.kickFromCardTable(this.screen.roomId, player.info.title);
            TableScreen.setUiState(2);
            this.screen.rebuildMenu();
        }
    }
}
