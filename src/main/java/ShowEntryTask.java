final class ShowEntryTask implements Action {
    private MainScreen owner;

    ShowEntryTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Opens the stake bar for numeric entry and marks it open.
     */
    public final void perform() {
        owner.showBar(MainScreen.getSideBar());
        owner.selectItem(MainScreen.getSideBar());
        MainScreen.queued = true;
        MainScreen.refreshHeight(owner);
    }
}
