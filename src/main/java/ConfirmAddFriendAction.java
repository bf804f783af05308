/**
 * Asks the user to confirm adding this chat's peer, named by the title; AddEntryAfterConfirmAction
 * runs with this action on OK.
 */
final class ConfirmAddFriendAction implements Action {
   final ChatScreen target;

   ConfirmAddFriendAction(ChatScreen target) {
      this.target = target;
   }

   public final void perform() {
      App.getInstance().confirm(Strings.confirmPrefix() + ": " + this.target.screenTitle + "?", new AddEntryAfterConfirmAction(this));
   }
}
