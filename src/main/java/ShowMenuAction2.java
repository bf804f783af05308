/**
 * Opens the given menu at index 0; the screen argument is not stored.
 */
final class ShowMenuAction2 implements Action {
   private final ActionMenu menu;

   ShowMenuAction2(MainScreen3 screen, ActionMenu menu) {
      this.menu = menu;
   }

   public final void perform() {
      App.getInstance().showMenu(this.menu, 0);
   }
}
