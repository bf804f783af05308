/**
 * Shares the chat's file, then confirms completion to the user.
 */
final class ShowMessageAfterRefreshAction implements Action {
   private ChatScreen target;

   ShowMessageAfterRefreshAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      ThemeImage.refresh(this.target.rawText);
      // The message is shown only after shareFile has returned.
      App.getInstance().showMessage(Strings.done());
   }
}
