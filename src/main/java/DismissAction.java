/**
 * Closes the top dialog with no follow-up.
 */
final class DismissAction implements Action {
   public final void perform() {
      App.getInstance().back();
   }
}
