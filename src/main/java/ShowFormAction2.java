/**
 * Closes the given form and refreshes all screens; the screen argument is not stored.
 */
final class ShowFormAction2 implements Action {
   private final Form2 form;

   ShowFormAction2(MainScreen3 screen, Form2 form) {
      this.form = form;
   }

   public final void execute() {
      Controller.getInstance().removeScreen(this.form);
      Controller.refreshAll();
   }
}
