/**
 * Sends the action panel's text to the room and hides the panel.
 */
final class SendRoomChatAction implements Action {
    private RoomScreen screen;

    SendRoomChatAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The text goes out as request kind 42. The panel is hidden whether or not the text is empty.
     */
    public final void perform() {
        // Sent as typed. The panel keeps its text here, and ShowChatInputAction empties it on the
        // next open.
        Protocol.sendTableChat(42, screen.roomId, ContactListScreen.userName, RoomScreen.getChatInput(screen).getText());
        screen.hidePanel(RoomScreen.getChatInput(screen));
    }
}
