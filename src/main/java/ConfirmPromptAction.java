/**
 * Asks for confirmation before adding the chat's user as a friend.
 */
final class ConfirmPromptAction implements Action {
   /**
    * Not private, because AddEntryAfterConfirmAction reads it through its owner.
    */
   final ChatScreen target;

   ConfirmPromptAction(ChatScreen target) {
      this.target = target;
   }

   public final void execute() {
      // The follow-up action runs only if the user confirms.
      Controller.getInstance().confirm(Strings.confirmPrefix() + ": " + this.target.rawText + "?", new AddEntryAfterConfirmAction(this));
   }
}
