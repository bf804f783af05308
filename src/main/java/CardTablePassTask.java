/**
 * Pass key for the card table. It does anything beyond clearing the flag only on the user's own
 * turn.
 */
final class CardTablePassTask implements Action {
    private GameScreen owner;
    private final PlayerView state;

    CardTablePassTask(GameScreen screen, PlayerView player) {
        owner = screen;
        state = player;
    }

    /**
     * Clears the pending flag, then, only on the user's own turn, marks acted and passes.
     */
    public final void perform() {
        // The pending flag is cleared even when it is not the user's turn.
        if (state.pending) {
            state.pending = false;
        }
        if (GameScreen.currentUser.equals(owner.currentPlayer)) {
            // Set before the request so the session already counts this turn as acted.
            owner.session.acted = true;
            Protocol.passCardRoomTurn(owner.roomName, GameScreen.currentUser);
        }
    }
}
