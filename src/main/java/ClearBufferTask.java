final class ClearBufferTask implements Action {
    private MainScreen owner;

    ClearBufferTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Drops the local buffer, then asks the server to clear it.
     */
    public final void perform() {
        owner.buffer = null;
        Protocol.clearHandGame(MainScreen.altServerUrl);
    }
}
