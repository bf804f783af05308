/**
 * Copies the selected message of the chat into the shared clipboard.
 */
final class CaptureTextAction implements Action {
   private ChatScreen target;

   CaptureTextAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      String text;
      // An empty selection leaves the existing clipboard contents intact.
      if (!(text = this.target.messagePanel.getSelectionText()).equals("")) {
         App.clipboard = text;
      }
   }
}
