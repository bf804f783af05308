final class ShowResultCallback implements Action {
    ShowResultCallback(ShowResultTask task) {
    }

    /**
     * Confirmed branch of the board game's Back; sends the same leave request.
     */
    public final void perform() {
        Protocol.leaveTable(MainScreen.screenMode, MainScreen.altServerUrl, GameBoardCanvas.selectedItem.name, GameBoardCanvas.isPlaying);
    }
}
