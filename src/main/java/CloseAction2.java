/**
 * Goes back one screen.
 */
final class CloseAction2 implements Action {
   public final void perform() {
      App.getInstance().back();
   }
}
