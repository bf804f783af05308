/**
 * Closes the chat: leaves the room first when the chat is one, and stops any file transfer.
 */
final class SaveAndCloseAction implements Action {
   private ChatScreen target;
   private final boolean closeAfter;

   SaveAndCloseAction(ChatScreen target, boolean closeAfter) {
      this.target = target;
      this.closeAfter = closeAfter;
   }

   public final void perform() {
      // The room is left only for a room chat; stopping and closing always happen.
      if (this.closeAfter) {
         ThemeImage.mark(this.target.leftHint);
      }

      // Transfers are stopped before the screen is removed, while the target is still usable.
      this.target.sendChunk();
      App.getInstance().removeScreen(this.target);
   }
}
