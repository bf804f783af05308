final class ToggleModeTask implements Action {
    private MainScreen owner;

    ToggleModeTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Mode 1 opens the main menu; every other mode opens its result view.
     */
    public final void perform() {
        if (MainScreen.screenMode == 1) {
            MainScreen.openMainMenu();
        } else {
            MainScreen.openResult(MainScreen.screenMode);
        }
    }
}
