final class ModeSwitchTask implements Action {
    ModeSwitchTask(MainScreen screen) {
    }

    /**
     * Mode 1 refreshes the main list; other modes refresh the list for that mode.
     */
    public final void perform() {
        if (MainScreen.screenMode == 1) {
            Protocol.refreshCardRoom(MainScreen.serverUrl);
        } else {
            Protocol.refreshLobby(MainScreen.screenMode, MainScreen.serverUrl);
        }
    }
}
