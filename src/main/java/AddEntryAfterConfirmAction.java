/**
 * Runs after the confirmation: records the name, saves the friend, then reports.
 */
final class AddEntryAfterConfirmAction implements Action {
   private ConfirmPromptAction owner;

   AddEntryAfterConfirmAction(ConfirmPromptAction owner) {
      this.owner = owner;
   }

   public final void execute() {
      // The name is added to pendingNames, which logout later passes to removeFriends.
      Controller.pendingNames.addElement(this.owner.target.rawText);
      // The friend is stored under the current static user name.
      ThemeImage.saveFriend(MainScreen3.userName, this.owner.target.rawText);
      Controller.getInstance().showMessage(Strings.addedPrefix() + this.owner.target.rawText + Strings.addedSuffix());
   }
}
