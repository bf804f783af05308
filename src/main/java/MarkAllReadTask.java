final class MarkAllReadTask implements Action {
    private TableScreen screen;

    MarkAllReadTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ChatEntry player = this.screen.getPlayerById(ContactListScreen.userName);

        // Turns every card of the local user face up, then refreshes the buttons once.
        for(int index = 0; index < player.items.size(); ++index) {
            ((Card)player.items.elementAt(index)).faceUp = true;
        }

        this.screen.showActionButtons();
    }
}
