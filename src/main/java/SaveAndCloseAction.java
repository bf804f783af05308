/**
 * Optionally saves a note, sends the pending chunk, then closes the screen.
 */
final class SaveAndCloseAction implements Action {
   private ChatScreen target;
   private final boolean closeAfter;

   SaveAndCloseAction(ChatScreen target, boolean closeAfter) {
      this.target = target;
      this.closeAfter = closeAfter;
   }

   public final void perform() {
      // The note is saved only when closeAfter is set; sending and closing always happen.
      if (this.closeAfter) {
         ThemeImage.mark(this.target.leftHint);
      }

      // The chunk is sent before the screen is removed, while the target is still usable.
      this.target.sendChunk();
      App.getInstance().removeScreen(this.target);
   }
}
