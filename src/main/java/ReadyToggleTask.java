/**
 * Sends the card-table ready request for the screen's room only when the label is the very string
 * object returned by Strings.optionLabel(); any other label sends the not-ready request.
 */
final class ReadyToggleTask implements Action {
    private TableScreen screen;
    private final String label;

    ReadyToggleTask(TableScreen screen, String label) {
        this.screen = screen;
        this.label = label;
    }

    public final void perform() {
        if (this.label == Strings.optionLabel()) {
            Protocol.sendCardTableReady(this.screen.roomId);
        } else {
            Protocol.sendCardTableNotReady(this.screen.roomId);
        }
    }
}
