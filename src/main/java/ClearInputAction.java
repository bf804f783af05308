/**
 * Shows and clears the room screen's action panel.
 */
final class ClearInputAction implements Action {
    private RoomScreen screen;

    ClearInputAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The panel is shown first, then its text is cleared.
     */
    public final void perform() {
        screen.showPanel(RoomScreen.getActionPanel(screen));
        RoomScreen.getActionPanel(screen).setText("");
    }
}
