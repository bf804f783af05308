/**
 * Clears the stored entries of the chat named by this screen's title, then shows a done message.
 */
final class ClearChatAction implements Action {
   private ChatScreen target;

   ClearChatAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      Protocol.clearEntries(this.target.screenTitle);
      App.getInstance().showMessage(Strings.done());
   }
}
