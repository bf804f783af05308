final class ConfirmAction implements Action {
    private CodeEntryScreen screen;

    ConfirmAction(CodeEntryScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Zero means no buy-in has been set yet, so a hint is shown instead of joining.
        if (CodeEntryScreen.guess > 0L) {
            this.screen.refresh();
            return;
        }
        CodeEntryScreen.showMessage();
    }
}
