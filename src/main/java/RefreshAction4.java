/**
 * Menu action that delegates to the chat's photo callback setup.
 */
final class RefreshAction4 implements Action {
   private ChatScreen target;

   RefreshAction4(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // All of the work happens inside ChatScreen.
      this.target.initPhotoCallbacks();
   }
}
