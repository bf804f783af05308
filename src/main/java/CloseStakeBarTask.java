/**
 * Closes the game screen's stake bar with the same steps, in the same order, as the chat bar's
 * close.
 */
final class CloseStakeBarTask implements Action {
    private GameScreen owner;

    CloseStakeBarTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Closes the stake bar and discards its text.
     */
    public final void perform() {
        owner.hideBar(GameScreen.getStakeBar());
        GameScreen.stakeBarOpen = false;
        // Focus goes back to the current view before the height is refreshed.
        owner.selectItem(GameScreen.getCurrentView(owner));
        GameScreen.refreshHeight(owner);
        GameScreen.getStakeBar().setText("");
    }
}
