/**
 * Goes back, then chains into the next action if there is one.
 */
final class CloseAndChainAction implements Action {
   private final Action next;

   CloseAndChainAction(Action next) {
      this.next = next;
   }

   public final void perform() {
      // The next action runs after back, on the screen now on top.
      App.getInstance().back();
      if (this.next != null) {
         this.next.perform();
      }
   }
}
