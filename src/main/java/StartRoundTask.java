final class StartRoundTask implements Action {
    private MainScreen owner;

    StartRoundTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Bar is shown before focus moves to it; height recomputed afterwards.
     */
    public final void perform() {
        owner.showBar(MainScreen.bottomBar);
        MainScreen.inputSelected = true;
        owner.selectItem(MainScreen.bottomBar);
        MainScreen.refreshHeight(owner);
    }
}
