final class ClearInputTask implements Action {
    private MainScreen owner;

    ClearInputTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Closes the stake bar and discards its text.
     */
    public final void perform() {
        owner.hideBar(MainScreen.getSideBar());
        MainScreen.queued = false;
        owner.selectItem(MainScreen.getCurrent(owner));
        MainScreen.refreshHeight(owner);
        MainScreen.getSideBar().setText("");
    }
}
