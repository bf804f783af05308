/**
 * Closes the chat: leaves the room first when the chat is one, and stops any file transfer.
 */
final class CloseChatAction implements Action {
   private ChatScreen target;
   private final boolean leaveRoom;

   /**
    * leaveRoom should be true only for a chat that is a room.
    */
   CloseChatAction(ChatScreen target, boolean leaveRoom) {
      this.target = target;
      this.leaveRoom = leaveRoom;
   }

   public final void perform() {
      // The room is left only for a room chat; stopping and closing always happen.
      if (this.leaveRoom) {
         // The room is named by the chat's leftHint, not by its title.
         Protocol.leaveChatRoom(this.target.leftHint);
      }

      // Transfers are stopped before the screen is removed, while the target is still usable.
      this.target.stopTransfers();
      App.getInstance().removeScreen(this.target);
   }
}
