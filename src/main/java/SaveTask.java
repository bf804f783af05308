final class SaveTask implements Action {
    private TableScreen screen;

    SaveTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Sends the command bar text to the room before hiding the panel.
        Protocol.sendCardTableChat(this.screen.roomId, TableScreen.getCommandBar(this.screen).getText());
        this.screen.hideOverlay(TableScreen.getCommandBar(this.screen));
    }
}
