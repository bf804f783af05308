/**
 * Ends the receive side with code 1, then removes the chat.
 */
final class ConfirmRemoveAction implements Action {
   private ChatScreen target;

   ConfirmRemoveAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The receive is ended before removal so the chat is not removed while still receiving.
      this.target.onReceiveEnd(1);
      ThemeImage.cancel(this.target.rawText);
   }
}
