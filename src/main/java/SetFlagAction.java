/**
 * Starts the chat's send thread with the stored value.
 */
final class SetFlagAction implements Action {
   private ChatScreen target;
   private final boolean value;

   SetFlagAction(ChatScreen target, boolean value) {
      this.target = target;
      this.value = value;
   }

   public final void perform() {
      // The value is fixed when the action is built, not when it runs.
      this.target.startSendThread(this.value);
   }
}
