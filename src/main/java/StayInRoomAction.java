/**
 * Closes the dialog and clears the room screen's leaving flag.
 */
final class StayInRoomAction implements Action {
    private RoomScreen room;

    StayInRoomAction(RoomScreen screen) {
        room = screen;
    }
    
    public final void perform() {
        App.getInstance().closeDialog();
        // Only leaving is reset here; nothing is sent to the room.
        room.leaving = false;
    }
}
