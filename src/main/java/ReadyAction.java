/**
 * Sends the ready request, moves the room to state 2 and refreshes the soft keys.
 */
final class ReadyAction implements Action {
    private RoomScreen screen;

    ReadyAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * Order matters: the request is sent first, then the state is set to 2, and the soft keys are
     * refreshed last, so they reflect state 2.
     */
    public final void perform() {
        // The room id and user name are read when perform runs, not when the action is built.
        Protocol.sendPokerReady(screen.roomId, ContactListScreen.userName);
        screen.setState(2);
        screen.updateSoftKeys();
    }
}
