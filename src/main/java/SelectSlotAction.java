/**
 * Opens the service under the grid cursor unless it is already being opened.
 */
final class SelectSlotAction implements Action {
    private HomeScreen home;

    SelectSlotAction(HomeScreen owner) {
        home = owner;
    }
    
    public final void perform() {
        ImageGrid grid = home.grid;
        // Slots are numbered in row-major order. If columns is 4, row 2 and column 1 give slot 9.
        int slot = grid.selectedRow * grid.columns + grid.selectedCol;
        // The flag is cleared first, so a second press during opening does nothing until
        // the flag is set again.
        if (HomeScreen.instance.selectable[slot]) {
            HomeScreen.instance.selectable[slot] = false;
            home.openSlot(slot);
        }
    }
}
