final class ShowFinishTask implements Action {
    ShowFinishTask(MainScreen screen) {
    }

    /**
     * Confirms before leaving while the hand is shown; otherwise leaves directly.
     */
    public final void perform() {
        if (CardDeck.showHand) {
            App.screens.confirm(Strings.quitConfirm(), new ShowFinishCallback(this));
        } else {
            Protocol.leaveTable(MainScreen.screenMode, MainScreen.altServerUrl, CardDeck.selectedCard.name, CardDeck.showHand);
        }
    }
}
