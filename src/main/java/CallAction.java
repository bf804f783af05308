/**
 * Sends action kind 0 from the room screen.
 */
final class CallAction implements Action {
    private RoomScreen screen;

    CallAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        // Kind 0 always goes with amount 0L here.
        screen.sendBet(0, 0L);
    }
}
