final class CardTableReadyTask implements Action {
    private GameScreen owner;

    CardTableReadyTask(GameScreen screen) {
        owner = screen;
    }

    /**
     * Ready key of a player at the card table: clears the status line and says ready (or not).
     */
    public final void perform() {
        // Every slot holding the user's name sends a toggle, so a name held in two slots toggles
        // twice.
        for (int i = 0; i < owner.slots.length; i++) {
            // Each slot name must be non-null, since equals is called on it.
            if (owner.slots[i].name.equals(GameScreen.currentUser)) {
                if (owner.prompt != null) {
                    owner.prompt.text = "";
                }
                Protocol.toggleCardRoomReady(owner.roomName, GameScreen.currentUser);
            }
        }
    }
}
