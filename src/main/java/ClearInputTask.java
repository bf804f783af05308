final class ClearInputTask implements Action {
    private MainScreen owner;

    ClearInputTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Cancels the side bar entry and discards its text.
     */
    public final void perform() {
        owner.hideBar(MainScreen.getSideBar());
        MainScreen.queued = false;
        owner.selectItem(MainScreen.getCurrent(owner));
        MainScreen.refreshHeight(owner);
        MainScreen.getSideBar().setText("");
    }
}
