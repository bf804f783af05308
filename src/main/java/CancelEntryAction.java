final class CancelEntryAction implements Action {
    private CodeEntryScreen screen;

    CancelEntryAction(CodeEntryScreen screen) {
        this.screen = screen;
    }

    /**
     * Drops the input without changing the stored guess.
     */
    public final void perform() {
        this.screen.removeItem(CodeEntryScreen.getInput(this.screen));
        this.screen.selectItem(this.screen.list);
    }
}
