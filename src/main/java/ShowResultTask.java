final class ShowResultTask implements Action {
    ShowResultTask(MainScreen screen) {
    }

    /**
     * Confirms before leaving while playing; otherwise leaves directly.
     */
    public final void perform() {
        if (GameBoardCanvas.isPlaying) {
            App.screens.confirm(Strings.quitConfirm(), new ShowResultCallback(this));
        } else {
            Protocol.leaveTable(MainScreen.screenMode, MainScreen.altServerUrl, GameBoardCanvas.selectedItem.name, GameBoardCanvas.isPlaying);
        }
    }
}
