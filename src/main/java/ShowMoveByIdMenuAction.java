/**
 * Shows the action menu it was built with, through the app, with mode 0.
 */
final class ShowMoveByIdMenuAction implements Action {
   private final ActionMenu menu;

   ShowMoveByIdMenuAction(ContactListScreen screen, ActionMenu menu) {
      this.menu = menu;
   }

   public final void perform() {
      App.getInstance().showMenu(this.menu, 0);
   }
}
