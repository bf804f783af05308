final class ShowEntryTask implements Action {
    private MainScreen owner;

    ShowEntryTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Opens the side bar for numeric entry and sets the queued flag.
     */
    public final void perform() {
        owner.showBar(MainScreen.getSideBar());
        owner.selectItem(MainScreen.getSideBar());
        MainScreen.queued = true;
        MainScreen.refreshHeight(owner);
    }
}
