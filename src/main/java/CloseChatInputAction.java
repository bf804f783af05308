/**
 * Hides the room screen's action panel.
 */
final class CloseChatInputAction implements Action {
    private RoomScreen screen;

    CloseChatInputAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        // The panel comes from the screen's chat-input getter.
        screen.hidePanel(RoomScreen.getChatInput(screen));
    }
}
