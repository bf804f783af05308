final class SendStakeTask implements Action {
    private GameScreen owner;

    SendStakeTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Sends the stake bar number for the current mode; an empty bar sends nothing.
     */
    public final void perform() {
        if (!GameScreen.getStakeBar().getText().equals("")) {
            // The bar is hidden and flagged closed before parsing, so text that fails to parse
            // still closes it.
            owner.hideBar(GameScreen.getStakeBar());
            GameScreen.stakeBarOpen = false;
            owner.selectItem(GameScreen.getCurrentView(owner));
            long value;
            try {
                // On a parse failure perform returns here: the hidden bar keeps its text, and
                // refreshHeight and the clearing below are skipped.
                value = Long.parseLong(GameScreen.getStakeBar().getText());
            } catch (Exception e) {
                return;
            }
            // Mode 1 sends under the host's name; mode 3 and mode 5 need no item name.
            if (GameScreen.screenMode == 1) {
                Protocol.setStake(GameScreen.screenMode, owner.roomName, owner.hostName, value);
            } else if (GameScreen.screenMode == 2) {
                Protocol.setStake(GameScreen.screenMode, GameScreen.tableName, ListCanvas.userCard.name, value);
            } else if (GameScreen.screenMode == 3) {
                Protocol.setStake(GameScreen.screenMode, GameScreen.tableName, value);
            } else if (GameScreen.screenMode == 5) {
                Protocol.setBoardGameStake(GameScreen.tableName, value);
            }
        }
        // Reached on the empty path and after a successful send.
        GameScreen.refreshHeight(owner);
        // Also reached when screenMode is not 1, 2, 3 or 5; that path sends nothing.
        GameScreen.getStakeBar().setText("");
    }
}
