/**
 * Closes the game screen, drops the item grid's icon and image, clears the grid, then asks the VM
 * to collect garbage.
 */
final class CloseGameScreenTask implements Action {
    private GameScreen owner;

    CloseGameScreenTask(GameScreen screen) {
        owner = screen;
    }

    public final void perform() {
        App.screens.closeGameScreen(GameScreen.instance);
        GameScreen.getItemGrid(owner).playIcon = null;
        GameScreen.getItemGrid(owner).itemImage = null;
        GameScreen.clearItemGrid(owner, null);
        System.gc();
    }
}
