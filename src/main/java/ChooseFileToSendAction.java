/**
 * Opens the file browser to pick a file to send to this chat.
 */
final class ChooseFileToSendAction implements Action {
   private ChatScreen target;

   ChooseFileToSendAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // Nothing is sent here. Only the browser for this chat opens.
      this.target.showFileBrowser();
   }
}
