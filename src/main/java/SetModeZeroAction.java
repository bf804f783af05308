/**
 * Sends action kind 0 from the room screen.
 */
final class SetModeZeroAction implements Action {
    private RoomScreen screen;

    SetModeZeroAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        screen.sendBet(0, 0L);
    }
}
