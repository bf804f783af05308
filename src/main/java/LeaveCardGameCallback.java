final class LeaveCardGameCallback implements Action {
    private ReloadPanelTask task;

    LeaveCardGameCallback(ReloadPanelTask task) {
        this.task = task;
    }

    /**
     * Opens the main menu, then leaves with the final flag true.
     */
    public final void perform() {
        GameScreen.requestCardLobby();
        Protocol.leaveTable(GameScreen.screenMode, task.menuTask.owner.roomName, GameScreen.currentUser, true);
    }
}
