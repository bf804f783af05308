/**
 * Clears the entries keyed by this chat, then reports completion.
 */
final class ClearAction3 implements Action {
   private ChatScreen target;

   ClearAction3(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      ThemeImage.clearEntries(this.target.rawText);
      App.getInstance().showMessage(Strings.done());
   }
}
