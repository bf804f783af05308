final class ConfirmTaskB implements Action {
    ConfirmTaskB(ConfirmTaskA task) {
    }

    /**
     * Confirmed branch of ConfirmTaskA; sends the same leave request.
     */
    public final void perform() {
        MainScreen.loading = false;
        ThemeImage.send(MainScreen.screenMode, MainScreen.altServerUrl, ListCanvas.selectedItem.name, ListCanvas.isFinished);
    }
}
