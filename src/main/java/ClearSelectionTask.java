final class ClearSelectionTask implements Action {
    private MainScreen owner;

    ClearSelectionTask(MainScreen screen) {
        owner = screen;
    }

    /**
     * Ready key of a player at the card table: clears the status line and says ready (or not).
     */
    public final void perform() {
        for (int i = 0; i < owner.slots.length; i++) {
            // Each slot name must be non-null, since equals is called on it.
            if (owner.slots[i].name.equals(MainScreen.currentUser)) {
                if (owner.prompt != null) {
                    owner.prompt.text = "";
                }
                Protocol.toggleCardRoomReady(owner.roomName, MainScreen.currentUser);
            }
        }
    }
}
