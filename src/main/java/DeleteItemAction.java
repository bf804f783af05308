/**
 * Asks the server to delete the entry named by the chat's screen title.
 */
final class DeleteItemAction implements Action {
   private ChatScreen target;

   DeleteItemAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      Protocol.deleteEntry(this.target.screenTitle);
   }
}
