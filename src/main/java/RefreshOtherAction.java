/**
 * Hides the room screen's action panel.
 */
final class RefreshOtherAction implements Action {
    private RoomScreen screen;

    RefreshOtherAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        screen.hidePanel(RoomScreen.getActionPanel(screen));
    }
}
