/**
 * Opens the service under the grid cursor unless it is already being opened.
 */
final class SelectSlotAction implements Action {
    private MainMenuScreen2 menu;

    SelectSlotAction(MainMenuScreen2 owner) {
        menu = owner;
    }
    
    public final void perform() {
        ImageGrid grid = menu.grid;
        // Slots are numbered in row-major order. If columns is 4, row 2 and column 1 give slot 9.
        int slot = grid.selectedRow * grid.columns + grid.selectedCol;
        // The flag is cleared first, so a second press during opening does nothing until
        // the flag is set again.
        if (MainMenuScreen2.instance.unlocked[slot]) {
            MainMenuScreen2.instance.unlocked[slot] = false;
            menu.onSelect(slot);
        }
    }
}
