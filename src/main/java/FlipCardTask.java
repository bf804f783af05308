/**
 * Turns the local user's selected card face up and then calls onAllCardsShown on the table screen;
 * a card already face up is left alone.
 */
final class FlipCardTask implements Action {
    private TableScreen screen;

    FlipCardTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        TablePlayer self;
        Card card;
        if (!(card = (Card)(self = this.screen.getPlayerByName(ContactListScreen.userName)).cards.elementAt(this.screen.selectedCardIndex)).faceUp) {
            card.faceUp = true;
            this.screen.onAllCardsShown(self);
        }
    }
}
