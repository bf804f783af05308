/**
 * Re-runs the chat screen's start sequence.
 */
final class ResetAction3 implements Action {
   private ChatScreen target;

   ResetAction3(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // Calls onStart again on a screen that already exists.
      this.target.onStart();
   }
}
