/**
 * Shows and clears the room screen's action panel.
 */
final class ShowChatInputAction implements Action {
    private RoomScreen screen;

    ShowChatInputAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The panel is shown first, then its text is cleared.
     */
    public final void perform() {
        screen.showPanel(RoomScreen.getChatInput(screen));
        // Cleared on every open, so text left from an earlier send does not show.
        RoomScreen.getChatInput(screen).setText("");
    }
}
