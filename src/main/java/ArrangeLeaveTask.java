final class ArrangeLeaveTask implements Action {
    ArrangeLeaveTask(GameScreen screen) {
    }

    /**
     * When finished, asks for confirmation before leaving; otherwise leaves at once.
     */
    public final void perform() {
        if (ListCanvas.playing) {
            // During a game, leaving goes only through QuitGameTask after confirmation; leaveTable
            // is not sent here.
            App.screens.confirm(Strings.quitConfirm(), new QuitGameTask(this));
        } else {
            // The screen stops counting as at a table before the leave request goes out.
            GameScreen.atTable = false;
            // The playing flag passed here is always false, since this branch runs only outside a
            // game.
            Protocol.leaveTable(GameScreen.screenMode, GameScreen.tableName, ListCanvas.userCard.name, ListCanvas.playing);
        }
    }
}
