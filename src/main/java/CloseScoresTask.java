final class CloseScoresTask implements Action {
    CloseScoresTask(GameScreen screen) {
    }

    /**
     * OK of the scores dialog: closes what is on top, the menu or else the dialog itself; the
     * screen argument is unused.
     */
    public final void perform() {
        // Uses the shared app instance, since no screen is stored.
        App.closeMenuOrDialog(App.getInstance());
    }
}
