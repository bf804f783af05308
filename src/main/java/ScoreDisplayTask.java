final class ScoreDisplayTask implements Action {
    private MainScreen owner;

    ScoreDisplayTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Shows the command menu with selection 0, then recomputes height.
     */
    public final void perform() {
        App.getInstance().showMenu(MainScreen.getCommandAdapter(owner), 0);
        MainScreen.refreshHeight(owner);
    }
}
