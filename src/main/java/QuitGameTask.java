final class QuitGameTask implements Action {
    QuitGameTask(ConfirmTaskA task) {
    }

    /**
     * Confirmed branch of ConfirmTaskA; sends the same leave request.
     */
    public final void perform() {
        MainScreen.loading = false;
        Protocol.leaveTable(MainScreen.screenMode, MainScreen.altServerUrl, ListCanvas.userCard.name, ListCanvas.playing);
    }
}
