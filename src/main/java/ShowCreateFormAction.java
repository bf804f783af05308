/**
 * Menu action that opens the video recorder for the chat.
 */
final class ShowCreateFormAction implements Action {
   private ChatScreen target;

   ShowCreateFormAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // All of the work happens inside ChatScreen.
      this.target.initAlbumCallbacks();
   }
}
