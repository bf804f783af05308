/**
 * Inserts App's clipboard into the chat's input field, and does nothing when the clipboard is
 * empty.
 */
final class PasteTextAction implements Action {
   private ChatScreen target;

   PasteTextAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      if (!App.clipboard.equals("")) {
         this.target.inputField.insertText(App.clipboard);
      }
   }
}
