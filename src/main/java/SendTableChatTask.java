/**
 * Closes the chat bar, clears its open flag and refocuses the current view, then sends the bar's
 * text under a sender the screen mode picks. Mode 1 uses the room name and current user; modes 2,
 * 3 and 5 use the table name and a name chosen for that mode. Any other mode sends nothing, yet
 * the bar is still emptied.
 */
final class SendTableChatTask implements Action {
    private GameScreen owner;

    SendTableChatTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        owner.hideBar(GameScreen.chatBar);
        GameScreen.chatBarOpen = false;
        owner.selectItem(GameScreen.getCurrentView(owner));
        if (GameScreen.screenMode == 1) {
            Protocol.sendTableChat(GameScreen.screenMode, owner.roomName, GameScreen.currentUser, GameScreen.chatBar.getText());
        } else if (GameScreen.screenMode == 2) {
            Protocol.sendTableChat(GameScreen.screenMode, GameScreen.tableName, ListCanvas.userCard.name, GameScreen.chatBar.getText());
        } else if (GameScreen.screenMode == 3) {
            Protocol.sendTableChat(GameScreen.screenMode, GameScreen.tableName, HandGameTable.ownSeat.name, GameScreen.chatBar.getText());
        } else if (GameScreen.screenMode == 5) {
            Protocol.sendTableChat(GameScreen.screenMode, GameScreen.tableName, GameBoardCanvas.selectedItem.name, GameScreen.chatBar.getText());
        }
        GameScreen.refreshHeight(owner);
        GameScreen.chatBar.setText("");
    }
}
