/**
 * Calls the app's back step; it holds no state of its own.
 */
final class CancelFileLoadAction implements Action {
   public final void perform() {
      App.getInstance().back();
   }
}
