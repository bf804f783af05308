/**
 * Sends the action panel's text to the room and hides the panel.
 */
final class SendRecordAction implements Action {
    private RoomScreen screen;

    SendRecordAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The text goes out as request kind 42. The panel is hidden whether or not the text is empty.
     */
    public final void perform() {
        Protocol.sendTableChat(42, screen.roomId, ContactListScreen.userName, RoomScreen.getActionPanel(screen).getText());
        screen.hidePanel(RoomScreen.getActionPanel(screen));
    }
}
