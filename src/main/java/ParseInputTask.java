final class ParseInputTask implements Action {
    private MainScreen owner;

    ParseInputTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Sends the stake bar number for the current mode; an empty bar sends nothing.
     */
    public final void perform() {
        if (!MainScreen.getSideBar().getText().equals("")) {
            owner.hideBar(MainScreen.getSideBar());
            MainScreen.queued = false;
            owner.selectItem(MainScreen.getCurrent(owner));
            long value;
            try {
                value = Long.parseLong(MainScreen.getSideBar().getText());
            } catch (Exception e) {
                return;
            }
            // Mode 1 sends under the host's name; mode 3 and mode 5 need no item name.
            if (MainScreen.screenMode == 1) {
                Protocol.setStake(MainScreen.screenMode, owner.roomName, owner.localName, value);
            } else if (MainScreen.screenMode == 2) {
                Protocol.setStake(MainScreen.screenMode, MainScreen.altServerUrl, ListCanvas.userCard.name, value);
            } else if (MainScreen.screenMode == 3) {
                Protocol.setStake(MainScreen.screenMode, MainScreen.altServerUrl, value);
            } else if (MainScreen.screenMode == 5) {
                Protocol.setBoardGameStake(MainScreen.altServerUrl, value);
            }
        }
        // Reached on the empty path and after a successful send.
        MainScreen.refreshHeight(owner);
        MainScreen.getSideBar().setText("");
    }
}
