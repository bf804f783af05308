/**
 * Asks the server to deal at the screen's room, but only while its round phase is 0.
 */
final class DealTask implements Action {
    private TableScreen screen;

    DealTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        if (this.screen.roundPhase == 0) {
            Protocol.dealCardTable(this.screen.roomId);
        }
    }
}
