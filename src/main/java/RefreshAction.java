/**
 * Hides the room screen's chat panel.
 */
final class RefreshAction implements Action {
    private RoomScreen screen;

    RefreshAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        screen.hidePanel(RoomScreen.showPanelOf(screen));
    }
}
