/**
 * Kick entry for one seat at the card table. The slot index is fixed when the action is built.
 */
final class CardTableKickTask implements Action {
    private GameScreen owner;
    private final int index;

    CardTableKickTask(GameScreen screen, int slotIndex) {
        owner = screen;
        index = slotIndex;
    }

    /**
     * index must be a valid slot index; asks to kick that slot's player.
     */
    public final void perform() {
        // The name is read at perform time, so this kicks whoever holds the slot then.
        Protocol.kickFromCardRoom(owner.roomName, GameScreen.currentUser, owner.slots[index].name);
    }
}
