/**
 * Stops receiving the incoming file: ends the receive side with code 2, then tells the sender.
 */
final class StopReceivingAction implements Action {
   private ChatScreen target;

   StopReceivingAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The same order as cancelling a send: end the transfer first, then tell the peer.
      this.target.endReceiving(2);
      // The peer is named by the chat's title, which is read after endReceiving has run.
      Protocol.cancelFileReceive(this.target.screenTitle);
   }
}
