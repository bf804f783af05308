final class SubmitByModeTask implements Action {
    private MainScreen owner;

    SubmitByModeTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Sends the bottom bar text to the target matching screenMode, then empties the bar.
     */
    public final void perform() {
        owner.hideBar(MainScreen.bottomBar);
        MainScreen.inputSelected = false;
        owner.selectItem(MainScreen.getCurrent(owner));
        // Mode 1 targets the room; modes 2, 3 and 5 target the selection on the alternate server.
        if (MainScreen.screenMode == 1) {
            Protocol.sendTableChat(MainScreen.screenMode, owner.roomName, MainScreen.currentUser, MainScreen.bottomBar.getText());
        } else if (MainScreen.screenMode == 2) {
            Protocol.sendTableChat(MainScreen.screenMode, MainScreen.altServerUrl, ListCanvas.userCard.name, MainScreen.bottomBar.getText());
        } else if (MainScreen.screenMode == 3) {
            Protocol.sendTableChat(MainScreen.screenMode, MainScreen.altServerUrl, CardDeck.selectedCard.name, MainScreen.bottomBar.getText());
        } else if (MainScreen.screenMode == 5) {
            Protocol.sendTableChat(MainScreen.screenMode, MainScreen.altServerUrl, GameBoardCanvas.selectedItem.name, MainScreen.bottomBar.getText());
        }
        MainScreen.refreshHeight(owner);
        // Emptied after the send, since the send reads the bar text.
        MainScreen.bottomBar.setText("");
    }
}
