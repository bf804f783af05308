/**
 * Moves a contact, named by the trimmed text input, into the group currently selected in the
 * choice widget, then closes the screen and refreshes the app. If the name is blank, it returns
 * without moving anything, and the screen stays open.
 */
final class SaveNameTask implements Action {

    private final TextInput nameInput;
    private final ChoiceWidget groupChoice;
    private final CanvasForm screen;

    SaveNameTask(ContactListScreen mainForm, TextInput nameInput, ChoiceWidget groupChoice, CanvasForm screen) {
        this.nameInput = nameInput;
        this.groupChoice = groupChoice;
        this.screen = screen;
    }

    public final void perform() {
        String name = nameInput.getText().trim();
        if (name.equals("")) {
            return;
        }
        String group = groupChoice.getSelected();
        Protocol.moveContact(group, name);
        App.getInstance().closeForm(screen);
        App.instance.refresh();
    }
}
