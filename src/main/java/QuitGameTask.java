final class QuitGameTask implements Action {
    /**
     * The task argument is not kept; perform reads only GameScreen and ListCanvas statics.
     */
    QuitGameTask(ArrangeLeaveTask task) {
    }

    /**
     * Confirmed branch of ArrangeLeaveTask; sends the same leave request.
     */
    public final void perform() {
        GameScreen.atTable = false;
        Protocol.leaveTable(GameScreen.screenMode, GameScreen.tableName, ListCanvas.userCard.name, ListCanvas.playing);
    }
}
