final class NotifyDoneTask implements Action {
    NotifyDoneTask(GameScreen screen) {
    }

    /**
     * Says the hand is done (empty), which wins the game; nothing local changes.
     */
    public final void perform() {
        Protocol.sendHandGameDone(GameScreen.tableName);
    }
}
