/**
 * Closes the given form and refreshes all screens; the screen argument is not stored.
 */
final class ShowFormAction2 implements Action {
   private final Form2 form;

   ShowFormAction2(MainScreen3 screen, Form2 form) {
      this.form = form;
   }

   public final void perform() {
      App.getInstance().removeScreen(this.form);
      App.refreshAll();
   }
}
