/**
 * Asks the screen given at construction to show its input when performed.
 */
final class ShowInputAction implements Action {
    private PokerTablesScreen screen;

    ShowInputAction(PokerTablesScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.showInput();
    }
}
