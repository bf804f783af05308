/**
 * Opens the chat's menu, refreshing its received-file item first unless either flag is set.
 */
final class ShowChatMenuAction implements Action {
   private ChatScreen target;
   private final boolean yahooChat;
   private final boolean roomChat;

   ShowChatMenuAction(ChatScreen target, boolean yahooChat, boolean roomChat) {
      this.target = target;
      this.yahooChat = yahooChat;
      this.roomChat = roomChat;
   }

   public final void perform() {
      // The received-file item is updated only when both flags are false.
      if (!this.yahooChat && !this.roomChat) {
         // If either flag is set the refresh is skipped, and the menu keeps whatever received-file
         // item it already had.
         ChatScreen.updateReceivedFileItem(this.target);
      }

      // The menu always opens at index 0.
      App.getInstance().showMenu(ChatScreen.getMenuModel(this.target), 0);
   }
}
