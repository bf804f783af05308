/**
 * Passes a preset message to the room screen.
 */
final class ShowStringAction implements Action {
    private RoomScreen screen;

    ShowStringAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        screen.onSoftKey(Strings.quickMessage());
    }
}
