/**
 * Copies App's clipboard into the text input, replacing its text, unless the clipboard is empty.
 */
final class PasteContactIdAction implements Action {

    private final TextInput text;

    PasteContactIdAction(ContactListScreen mainForm, TextInput text) {
        this.text = text;
    }

    public final void perform() {
        if (!App.clipboard.equals("")) {
            text.setText(App.clipboard);
        }
    }
}
