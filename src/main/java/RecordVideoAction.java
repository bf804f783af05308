/**
 * Menu action that opens the video recorder for the chat.
 */
final class RecordVideoAction implements Action {
   private ChatScreen target;

   /**
    * Holds one chat screen; each perform starts recording on that same screen.
    */
   RecordVideoAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // All of the work happens inside ChatScreen.
      this.target.startVideoRecording();
   }
}
