final class ArrangeReadyTask implements Action {
    private GameScreen owner;

    ArrangeReadyTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Ready key of a player: says ready while not marked, else submits the arranged cards; dirty
     * blocks repeats.
     */
    public final void perform() {
        if (!ListCanvas.userCard.marked) {
            if (!ListCanvas.userCard.dirty) {
                // Dirty is set before the request, so a second press sends nothing.
                ListCanvas.userCard.dirty = true;
                // The prompt may be null; its text is emptied only when one is present.
                if (owner.prompt != null) {
                    owner.prompt.text = "";
                }
                Protocol.sendArrangeReady(GameScreen.tableName, ListCanvas.userCard.name);
            }
        } else if (!ListCanvas.userCard.dirty) {
            // Once marked, the same dirty flag lets the arranged cards go out only once until it
            // is cleared.
            ListCanvas.userCard.dirty = true;
            Protocol.submitArrangedCards(GameScreen.tableName, ListCanvas.userCard.name, ListCanvas.userCard.rawTiles);
        }
    }
}
