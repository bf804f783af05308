/**
 * Adds the confirmed friend's screen title to the pending names, asks the server to put it in the
 * current user's friends, then reports the addition.
 */
final class AddEntryAfterConfirmAction implements Action {
   private ConfirmAddFriendAction owner;

   AddEntryAfterConfirmAction(ConfirmAddFriendAction owner) {
      this.owner = owner;
   }

   public final void perform() {
      App.pendingNames.addElement(this.owner.target.screenTitle);
      Protocol.addPeerToFriends(ContactListScreen.userName, this.owner.target.screenTitle);
      App.getInstance().showMessage(Strings.addedPrefix() + this.owner.target.screenTitle + Strings.addedSuffix());
   }
}
