final class OpenDialogAltTask implements Action {
    OpenDialogAltTask(MainScreen screen) {
    }

    /**
     * Requests ready first; once ready, submits tiles once, guarded by dirty.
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
