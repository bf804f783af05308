/**
 * Asks the server for the page of photos of this chat's peer.
 */
final class OpenItemAction3 implements Action {
   private ChatScreen target;

   OpenItemAction3(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      ThemeImage.openFile(this.target.rawText);
   }
}
