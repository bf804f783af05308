/**
 * Sends action kind 2 from the room screen.
 */
final class FoldAction implements Action {
    private RoomScreen screen;

    /**
     * A null owner is accepted here and only fails once perform runs.
     */
    FoldAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * Kind 2 always goes with an amount of 0.
     */
    public final void perform() {
        screen.sendBet(2, 0L);
    }
}
