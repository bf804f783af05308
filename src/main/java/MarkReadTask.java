final class MarkReadTask implements Action {
    private TableScreen screen;

    MarkReadTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        ChatEntry player;
        Card card;
        // This assumes the local user is seated and the selected card index is valid. Only a
        // face-down card is turned up and reported.
        if (!(card = (Card)(player = this.screen.getPlayerById(ContactListScreen.userName)).items.elementAt(this.screen.selectedCardIndex)).faceUp) {
            card.faceUp = true;
            this.screen.onAllCardsShown(player);
        }
    }
}
