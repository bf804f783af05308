/**
 * Opens the chat's menu, refreshing its received-file item first unless either flag is set.
 */
final class ActivateAction implements Action {
   private ChatScreen target;
   private final boolean flagOne;
   private final boolean flagTwo;

   ActivateAction(ChatScreen target, boolean flagOne, boolean flagTwo) {
      this.target = target;
      this.flagOne = flagOne;
      this.flagTwo = flagTwo;
   }

   public final void perform() {
      // The received-file item is updated only when both flags are false.
      if (!this.flagOne && !this.flagTwo) {
         ChatScreen.updateSendItem(this.target);
      }

      // The menu always opens at index 0.
      App.getInstance().showMenu(ChatScreen.getMenuModel(this.target), 0);
   }
}
