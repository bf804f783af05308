/**
 * Closes the given form and refreshes all screens; the screen argument is not stored.
 */
final class CloseMoveByIdFormAction implements Action {
   private final Form2 form;

   CloseMoveByIdFormAction(ContactListScreen screen, Form2 form) {
      this.form = form;
   }

   public final void perform() {
      App.getInstance().removeScreen(this.form);
      App.refreshAll();
   }
}
