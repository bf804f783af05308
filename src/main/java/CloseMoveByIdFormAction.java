/**
 * Cancel of the move-by-ID form: removes that form and refreshes the app; the screen argument goes
 * unused.
 */
final class CloseMoveByIdFormAction implements Action {
   private final CanvasForm form;

   CloseMoveByIdFormAction(ContactListScreen screen, CanvasForm form) {
      this.form = form;
   }

   public final void perform() {
      App.getInstance().removeScreen(this.form);
      App.refreshAll();
   }
}
