final class RestartAction implements Action {

    RestartAction(CodeEntryScreen screen) {
    }

    /**
     * Ignores the screen passed to the constructor.
     */
    public final void perform() {
        ThemeImage.send();
    }
}
