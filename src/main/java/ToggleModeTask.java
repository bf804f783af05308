final class ToggleModeTask implements Action {
    private MainScreen owner;

    ToggleModeTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Back to the lobby's list of tables; mode 1 asks for it in its own way.
     */
    public final void perform() {
        if (MainScreen.screenMode == 1) {
            MainScreen.openMainMenu();
        } else {
            MainScreen.openResult(MainScreen.screenMode);
        }
    }
}
