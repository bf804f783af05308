/**
 * Calls onBack with whether the room is in phase 1.
 */
final class ToggleFlagAction implements Action {
    private RoomScreen screen;

    ToggleFlagAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The argument is true only when phase is exactly 1.
     */
    public final void perform() {
        screen.onBack(screen.phase == 1);
    }
}
