/**
 * Ends the send side with code 2, then blocks the user.
 */
final class BlockUserAction implements Action {
   private ChatScreen target;

   BlockUserAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The order matches ConfirmRemoveAction: end the transfer first, then change the contact.
      this.target.onSendEnd(2);
      ThemeImage.leave(this.target.rawText);
   }
}
