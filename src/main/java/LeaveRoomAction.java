/**
 * Leaves the room, saying whether it is in phase 1 (a hand in play).
 */
final class LeaveRoomAction implements Action {
    private RoomScreen screen;

    LeaveRoomAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The argument is true only when phase is exactly 1.
     */
    public final void perform() {
        // Any other phase, including 0, leaves with false.
        screen.leave(screen.phase == 1);
    }
}
