/**
 * Asks the server for the page of photos of this chat's peer.
 */
final class ChatPhotosAction implements Action {
   private ChatScreen target;

   ChatPhotosAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The chat title is the peer's name sent with the request.
      Protocol.requestPeerPhoto(this.target.screenTitle);
   }
}
