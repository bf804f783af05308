/**
 * Asks the server for the photo album of this chat's peer, then confirms to the user.
 */
final class ChatAlbumAction implements Action {
   private ChatScreen target;

   ChatAlbumAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The screen title serves as the peer's id for the request.
      Protocol.requestAlbum(this.target.screenTitle);
      // The message is shown only after the request is queued.
      App.getInstance().showMessage(Strings.done());
   }
}
