/**
 * Cancels sending the file: ends the send side with code 1, then tells the receiver.
 */
final class CancelSendingAction implements Action {
   private ChatScreen target;

   CancelSendingAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The local send ends first; the receiver is addressed by the screen title.
      this.target.endSending(1);
      Protocol.cancelFileSend(this.target.screenTitle);
   }
}
