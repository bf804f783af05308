final class ConfirmAction implements Action {
    private CodeEntryScreen screen;

    ConfirmAction(CodeEntryScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Zero means no guess has been accepted yet, so a hint is shown instead of a refresh.
        if (CodeEntryScreen.guess > 0L) {
            this.screen.refresh();
            return;
        }
        CodeEntryScreen.showMessage();
    }
}
