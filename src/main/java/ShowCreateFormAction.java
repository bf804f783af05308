/**
 * Menu action that delegates to the chat's album callback setup.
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
