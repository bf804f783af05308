final class SaveTask implements Action {
    private TableScreen screen;

    SaveTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // Sends the command bar text to the room before hiding the panel.
        ThemeImage.sendText(this.screen.roomId, TableScreen.getCommandBar(this.screen).getText());
        this.screen.hidePanel(TableScreen.getCommandBar(this.screen));
    }
}
