/**
 * Opens the file browser to pick a file to send to this chat.
 */
final class ResetAction3 implements Action {
   private ChatScreen target;

   ResetAction3(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      this.target.onStart();
   }
}
