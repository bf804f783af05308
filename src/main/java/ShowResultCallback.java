final class ShowResultCallback implements Action {
    ShowResultCallback(ShowResultTask task) {
    }

    /**
     * Confirmed branch of ShowResultTask; sends the same leave request.
     */
    public final void perform() {
        ThemeImage.send(MainScreen.screenMode, MainScreen.altServerUrl, GameBoardCanvas.selectedItem.name, GameBoardCanvas.isPlaying);
    }
}
