final class ReturnToLobbyTask implements Action {
    private GameScreen owner;

    ReturnToLobbyTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Back to the lobby's list of tables; mode 1 asks for it in its own way.
     */
    public final void perform() {
        if (GameScreen.screenMode == 1) {
            GameScreen.requestCardLobby();
        } else {
            // Every mode other than 1, including 0 and negatives, goes through requestLobby with
            // that mode.
            GameScreen.requestLobby(GameScreen.screenMode);
        }
    }
}
