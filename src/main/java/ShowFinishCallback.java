final class ShowFinishCallback implements Action {
    ShowFinishCallback(ShowFinishTask task) {
    }

    /**
     * Confirmed branch of the hand game's Back; sends the same leave request.
     */
    public final void perform() {
        Protocol.leaveTable(MainScreen.screenMode, MainScreen.altServerUrl, CardDeck.selectedCard.name, CardDeck.showHand);
    }
}
