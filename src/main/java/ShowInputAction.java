final class ShowInputAction implements Action {
    private CodeEntryScreen screen;

    ShowInputAction(CodeEntryScreen screen) {
        this.screen = screen;
    }

    /**
     * Adds the text input to the form and gives it focus.
     */
    public final void perform() {
        this.screen.showInput();
    }
}
