/**
 * Turns every card of the player named ContactListScreen.userName face up, then shows the action
 * buttons; that player must be found at the table.
 */
final class FlipAllTask implements Action {
    private TableScreen screen;

    FlipAllTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        TablePlayer self = this.screen.getPlayerByName(ContactListScreen.userName);

        for(int index = 0; index < self.cards.size(); ++index) {
            ((Card)self.cards.elementAt(index)).faceUp = true;
        }

        this.screen.showActionButtons();
    }
}
