/**
 * Clears the busy flag, rebuilds the screen's slots unless it is done, then shows the card table
 * from its seat arrays.
 */
final class ApplyPendingTask implements Action {
    private GameScreen owner;

    ApplyPendingTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        PlayerView.busy = false;
        if (!owner.done) {
            owner.rebuildSlots();
        }
        owner.showCardTable((byte) owner.seatCount, owner.seatNames, owner.seatMoney, owner.seatImages);
    }
}
