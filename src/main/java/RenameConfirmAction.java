/**
 * Clears input, then trims the prompt's text. A blank name does nothing and leaves the dialog
 * open, and a name the friend list already has as a group shows a message. Any other name renames
 * the group, removes the prompt and refreshes every screen.
 */
final class RenameConfirmAction implements Action {
   private ContactListScreen screen;
   private final PromptScreen form;
   private final String oldName;

   RenameConfirmAction(ContactListScreen screen, PromptScreen form, String oldName) {
      this.screen = screen;
      this.form = form;
      this.oldName = oldName;
   }

   public final void perform() {
      InputHandler.clear();
      String newName;
      if (!(newName = this.form.field.getText().trim()).equals("")) {
         if (this.screen.friendList.hasGroup(newName)) {
            App.getInstance().showMessage(Strings.groupExistsMessage());
         } else {
            // The old name was captured when the dialog opened.
            Protocol.renameGroup(this.oldName, newName);
            App.getInstance().removeScreen(this.form);
            App.refreshAll();
         }
      }

   }
}
