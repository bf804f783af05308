final class CancelEntryAction implements Action {
    private PokerTablesScreen screen;

    CancelEntryAction(PokerTablesScreen screen) {
        this.screen = screen;
    }

    /**
     * Drops the input without changing the stored buy-in.
     */
    public final void perform() {
        this.screen.removeItem(PokerTablesScreen.getInput(this.screen));
        this.screen.selectItem(this.screen.list);
    }
}
