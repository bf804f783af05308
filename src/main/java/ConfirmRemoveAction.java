/**
 * Cancels sending the file: ends the send side with code 1, then tells the receiver.
 */
final class ConfirmRemoveAction implements Action {
   private ChatScreen target;

   ConfirmRemoveAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      this.target.onReceiveEnd(1);
      ThemeImage.cancel(this.target.rawText);
   }
}
