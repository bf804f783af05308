final class ResetFlagTask implements Action {
    private MainScreen owner;
    private final PlayerView state;

    ResetFlagTask(MainScreen screen, PlayerView player) {
        owner = screen;
        state = player;
    }

    /**
     * Clears the pending flag, then, only on the user's own turn, marks acted and passes.
     */
    public final void perform() {
        if (state.pending) {
            state.pending = false;
        }
        if (MainScreen.currentUser.equals(owner.currentTarget)) {
            // Set before the request so the session already counts this turn as acted.
            owner.session.acted = true;
            Protocol.passCardRoomTurn(owner.roomName, MainScreen.currentUser);
        }
    }
}
