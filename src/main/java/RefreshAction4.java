/**
 * Menu action that opens the camera to take a photo for the chat.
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
