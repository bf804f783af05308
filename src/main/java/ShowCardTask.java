final class ShowCardTask implements Action {
    private MainScreen owner;
    private final int index;

    ShowCardTask(MainScreen screen, int slotIndex) {
        owner = screen;
        index = slotIndex;
    }

    /**
     * index must be a valid slot index; asks to kick that slot's player.
     */
    public final void perform() {
        Protocol.kickFromCardRoom(owner.roomName, MainScreen.currentUser, owner.slots[index].name);
    }
}
