final class OpenStakeBarTask implements Action {
    private GameScreen owner;

    OpenStakeBarTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Opens the stake bar for numeric entry and marks it open.
     */
    public final void perform() {
        owner.showBar(GameScreen.getStakeBar());
        owner.selectItem(GameScreen.getStakeBar());
        GameScreen.stakeBarOpen = true;
        // The height is recomputed last, once the stake bar is shown, focused and marked open.
        GameScreen.refreshHeight(owner);
    }
}
