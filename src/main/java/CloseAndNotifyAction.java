/**
 * Steps back from the top screen and afterwards performs the next action unless it is null.
 */
final class CloseAndNotifyAction implements Action {
   private final Action next;

   CloseAndNotifyAction(Action next) {
      this.next = next;
   }

   public final void perform() {
      App.getInstance().back();
      if (this.next != null) {
         this.next.perform();
      }
   }
}
