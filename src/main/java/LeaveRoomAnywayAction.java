/**
 * Closes the dialog and sends a confirmation for the room.
 */
final class LeaveRoomAnywayAction implements Action {
    private RoomScreen screen;

    LeaveRoomAnywayAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The dialog closes before the confirmation, with value true, is sent.
     */
    public final void perform() {
        App.getInstance().closeDialog();
        // Unlike LeaveRoomAction, the flag here is always true, whatever the phase.
        Protocol.leavePokerTable(screen.roomId, ContactListScreen.userName, true);
    }
}
