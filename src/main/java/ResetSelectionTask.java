final class ResetSelectionTask implements Action {
    ResetSelectionTask(MainScreen screen) {
    }

    /**
     * Resets selection on the server and the local index to 0.
     */
    public final void perform() {
        Protocol.resetHandGame(MainScreen.altServerUrl);
        CardDeck.selectedIndex = 0;
    }
}
