final class OpenDialogAltTask implements Action {
    OpenDialogAltTask(MainScreen screen) {
    }

    /**
     * Start key of the host: starts the game; once dealt, submits the arranged cards once,
     * guarded by dirty.
     */
    public final void perform() {
        if (!ListCanvas.selectedItem.ready) {
            ThemeImage.update(MainScreen.altServerUrl, ListCanvas.selectedItem.name);
        } else if (!ListCanvas.selectedItem.dirty) {
            ListCanvas.selectedItem.dirty = true;
            ThemeImage.send(MainScreen.altServerUrl, ListCanvas.selectedItem.name, ListCanvas.selectedItem.rawTiles);
        }
    }
}
