final class ArrangeKickTask implements Action {
    private final int rowIndex;

    ArrangeKickTask(GameScreen screen, int index) {
        rowIndex = index;
    }

    /**
     * Kick entry of the host (the first seat): asks to remove the player at rowIndex; not
     * during a game.
     */
    public final void perform() {
        if (!ListCanvas.playing) {
            // Seat 0 is taken as the host; its name is sent as the one who kicks.
            PlayerSeat first = (PlayerSeat) ListCanvas.items.elementAt(0);
            // rowIndex must be a valid index into ListCanvas.items.
            PlayerSeat second = (PlayerSeat) ListCanvas.items.elementAt(rowIndex);
            // Both names are read now, so they follow the list as it stands when the action runs.
            Protocol.kickFromArrangeTable(GameScreen.tableName, first.name, second.name);
        }
    }
}
