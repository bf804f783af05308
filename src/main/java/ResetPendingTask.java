final class ResetPendingTask implements Action {
    private MainScreen owner;

    ResetPendingTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Hides and empties the bottom bar without sending its text.
     */
    public final void perform() {
        owner.hideBar(MainScreen.bottomBar);
        MainScreen.inputSelected = false;
        owner.selectItem(MainScreen.getCurrent(owner));
        MainScreen.refreshHeight(owner);
        MainScreen.bottomBar.setText("");
    }
}
