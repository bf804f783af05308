/**
 * Goes back one screen first, then runs the optional follow-up action, skipped when null.
 */
final class CloseAndCallbackAction implements Action {
   private final Action next;

   CloseAndCallbackAction(Action next) {
      this.next = next;
   }

   public final void perform() {
      App.getInstance().back();
      if (this.next != null) {
         this.next.perform();
      }
   }
}
