final class NotifyDoneTask implements Action {
    NotifyDoneTask(MainScreen screen) {
    }

    /**
     * Sends a done notice to the alternate server; nothing local changes.
     */
    public final void perform() {
        ThemeImage.reset(MainScreen.altServerUrl);
    }
}
