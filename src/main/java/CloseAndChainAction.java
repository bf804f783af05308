/**
 * Closes the top dialog, then runs the next action if there is one.
 */
final class CloseAndChainAction implements Action {
   private final Action next;

   CloseAndChainAction(Action next) {
      this.next = next;
   }

   public final void perform() {
      // The next action runs after the dialog is closed, on what is now on top.
      App.getInstance().back();
      if (this.next != null) {
         this.next.perform();
      }
   }
}
