final class ModeSwitchTask implements Action {
    ModeSwitchTask(MainScreen screen) {
    }

    /**
     * Mode 1 refreshes the main list; other modes refresh the list for that mode.
     */
    public final void perform() {
        if (MainScreen.screenMode == 1) {
            ThemeImage.publish(MainScreen.serverUrl);
        } else {
            ThemeImage.send(MainScreen.screenMode, MainScreen.serverUrl);
        }
    }
}
