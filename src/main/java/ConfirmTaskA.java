final class ConfirmTaskA implements Action {
    ConfirmTaskA(MainScreen screen) {
    }

    /**
     * When finished, asks for confirmation before leaving; otherwise leaves at once.
     */
    public final void perform() {
        if (ListCanvas.playing) {
            App.screens.confirm(Strings.quitConfirm(), new QuitGameTask(this));
        } else {
            // The screen stops counting as at a table before the leave request goes out.
            MainScreen.loading = false;
            Protocol.leaveTable(MainScreen.screenMode, MainScreen.altServerUrl, ListCanvas.userCard.name, ListCanvas.playing);
        }
    }
}
