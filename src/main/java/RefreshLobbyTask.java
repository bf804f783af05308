/**
 * Asks the server to refresh the current lobby: mode 1 uses the card-room request, and every other
 * mode passes the mode along.
 */
final class RefreshLobbyTask implements Action {
    RefreshLobbyTask(GameScreen screen) {
    }

    public final void perform() {
        if (GameScreen.screenMode == 1) {
            Protocol.refreshCardRoom(GameScreen.lobbyName);
        } else {
            Protocol.refreshLobby(GameScreen.screenMode, GameScreen.lobbyName);
        }
    }
}
