/**
 * Starts loading the chosen file in the background, to show it or to send it to the chat.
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
