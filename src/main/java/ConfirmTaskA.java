final class ConfirmTaskA implements Action {
    ConfirmTaskA(MainScreen screen) {
    }

    /**
     * When finished, asks for confirmation before leaving; otherwise leaves at once.
     */
    public final void perform() {
        if (ListCanvas.isFinished) {
            App.screens.confirm(Strings.quitConfirm(), new ConfirmTaskB(this));
        } else {
            // The screen stops counting as at a table before the leave request goes out.
            MainScreen.loading = false;
            ThemeImage.send(MainScreen.screenMode, MainScreen.altServerUrl, ListCanvas.selectedItem.name, ListCanvas.isFinished);
        }
    }
}
