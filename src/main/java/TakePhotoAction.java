/**
 * Menu action that opens the camera to take a photo for the chat.
 */
final class TakePhotoAction implements Action {
   /**
    * Kept from construction; the camera always opens on this chat screen.
    */
   private ChatScreen target;

   TakePhotoAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // All of the work happens inside ChatScreen.
      this.target.startPhotoCapture();
   }
}
