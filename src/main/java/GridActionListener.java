/**
 * Runs the grid's select command; the grid's mode picks which Protocol call gets the chosen
 * item's name.
 */
final class GridActionListener implements Action {

    private ItemGrid grid;

    GridActionListener(ItemGrid grid) {
        this.grid = grid;
    }

    public final void perform() {
        // Reads the shared static item array, so it must still hold the array this grid was built
        // with.
        String itemName = ItemGrid.items[ItemGrid.selectedIndex(grid)].name;
        if (ItemGrid.getMode(grid) == 1) {
            Protocol.joinCardRoomTable(itemName, GameScreen.currentUser);
        } else if (ItemGrid.getMode(grid) == 2) {
            Protocol.joinArrangeTable(itemName, GameScreen.currentUser);
        } else if (ItemGrid.getMode(grid) == 3) {
            // The join of mode 3 (service 45), next to its lobby request 4502 as 3403, 3603 and
            // 4702 are next to theirs.
            Protocol.joinHandGameTable(itemName);
        } else if (ItemGrid.getMode(grid) == 5) {
            Protocol.joinBoardGameTable(itemName);
        } else if (ItemGrid.getMode(grid) == 8) {
            Protocol.sitAtCardTable(GameScreen.lobbyName, itemName);
        }
    }
}
