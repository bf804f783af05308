/**
 * Asks the server for the photo album of this chat's peer, then confirms to the user.
 */
final class ChatAlbumAction implements Action {
   private ChatScreen target;

   ChatAlbumAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      ThemeImage.refresh(this.target.rawText);
      // The message is shown only after the request is queued.
      App.getInstance().showMessage(Strings.done());
   }
}
