final class ReloadPanelCallback implements Action {
    private ReloadPanelTask task;

    ReloadPanelCallback(ReloadPanelTask task) {
        this.task = task;
    }

    /**
     * Opens the main menu, then leaves with the final flag true.
     */
    public final void perform() {
        MainScreen.openMainMenu();
        Protocol.leaveTable(MainScreen.screenMode, task.menuTask.owner.roomName, MainScreen.currentUser, true);
    }
}
