/**
 * Clears the entries keyed by this chat, then reports completion.
 */
final class ClearChatAction implements Action {
   private ChatScreen target;

   ClearChatAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      ThemeImage.clearEntries(this.target.rawText);
      App.getInstance().showMessage(Strings.done());
   }
}
