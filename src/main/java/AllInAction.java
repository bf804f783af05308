/**
 * Sends action kind 3 from the room screen.
 */
final class AllInAction implements Action {
    /**
     * This action holds the room screen rather than the App, because the bet is built and sent by
     * that screen.
     */
    private RoomScreen screen;

    AllInAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * Kind 3 always goes with an amount of 0.
     */
    public final void perform() {
        screen.sendBet(3, 0L);
    }
}
