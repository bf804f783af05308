final class ReleaseMemoryTask implements Action {
    private MainScreen owner;

    ReleaseMemoryTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Releases the screen and clears grid images so System.gc can reclaim them.
     */
    public final void perform() {
        App.screens.release(MainScreen.instance);
        MainScreen.getItemGrid(owner).playIcon = null;
        MainScreen.getItemGrid(owner).itemImage = null;
        MainScreen.clearItemGrid(owner, null);
        System.gc();
    }
}
