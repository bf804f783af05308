/**
 * Shares the chat's file, then confirms completion to the user.
 */
final class ShowMessageAfterRefreshAction implements Action {
   private ChatScreen target;

   ShowMessageAfterRefreshAction(ChatScreen target) {
      this.target = target;
   }

   public final void execute() {
      ThemeImage.shareFile(this.target.rawText);
      // The message is shown only after shareFile has returned.
      Controller.getInstance().showMessage(Strings.done());
   }
}
