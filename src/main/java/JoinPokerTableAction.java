final class JoinPokerTableAction implements Action {
    private PokerTablesScreen screen;

    JoinPokerTableAction(PokerTablesScreen screen) {
        this.screen = screen;
    }

    /**
     * Joining needs a buy-in above zero; a negative one also shows the hint.
     */
    public final void perform() {
        // Zero means no buy-in has been set yet, so a hint is shown instead of joining.
        if (PokerTablesScreen.buyIn > 0L) {
            this.screen.join();
            return;
        }
        PokerTablesScreen.showBuyInHint();
    }
}
