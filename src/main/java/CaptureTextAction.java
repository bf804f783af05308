/**
 * Copies the menu panel's selected text into the shared clipboard.
 */
final class CaptureTextAction implements Action {
   private ChatScreen target;

   CaptureTextAction(ChatScreen target) {
      this.target = target;
   }

   public final void execute() {
      String text;
      // An empty selection leaves the existing clipboard contents intact.
      if (!(text = this.target.menuPanel.getSelectedText()).equals("")) {
         Controller.clipboard = text;
      }
   }
}
