/**
 * Closes the main menu's text entry box and sends the entered text.
 */
final class SendEntryAction implements Action {
    private NewEntryAction dialog;

    SendEntryAction(NewEntryAction entry) {
        dialog = entry;
    }
    
    public final void perform() {
        // The text is read before closeTextBox, which empties the box.
        String text = dialog.home.textBox.getText();
        HomeScreen.closeTextBox(dialog.home);
        // Sent unchecked, so an empty box still sends an empty name.
        Protocol.sendEnteredName(text);
    }
}
