final class OpenDialogTask implements Action {
    private MainScreen owner;

    OpenDialogTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Ready key of a player: says ready while not marked, else submits the arranged cards; dirty
     * blocks repeats.
     */
    public final void perform() {
        if (!ListCanvas.selectedItem.marked) {
            if (!ListCanvas.selectedItem.dirty) {
                // Dirty is set before the request, so a second press sends nothing.
                ListCanvas.selectedItem.dirty = true;
                if (owner.prompt != null) {
                    owner.prompt.text = "";
                }
                ThemeImage.fetch(MainScreen.altServerUrl, ListCanvas.selectedItem.name);
            }
        } else if (!ListCanvas.selectedItem.dirty) {
            ListCanvas.selectedItem.dirty = true;
            ThemeImage.send(MainScreen.altServerUrl, ListCanvas.selectedItem.name, ListCanvas.selectedItem.rawTiles);
        }
    }
}
