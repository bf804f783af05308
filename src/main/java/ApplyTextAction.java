/**
 * Replaces the text field's contents with whichever entry the choice widget currently has
 * selected.
 */
final class ApplyTextAction implements Action {
   private final TextInput field;
   private final ChoiceWidget choice;

   ApplyTextAction(ContactListScreen screen, TextInput field, ChoiceWidget choice) {
      this.field = field;
      this.choice = choice;
   }

   public final void perform() {
      this.field.setText(this.choice.getSelected());
   }
}
