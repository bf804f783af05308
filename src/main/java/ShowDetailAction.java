/**
 * Asks the server for the profile of this chat's peer, as the friend list's Info item does.
 */
final class ShowDetailAction implements Action {
   private ChatScreen target;

   ShowDetailAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      // The raw text is used as the lookup key.
      Protocol.requestProfile(this.target.screenTitle);
   }
}
