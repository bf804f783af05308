/**
 * Closes the main menu's text entry box and sends the entered text.
 */
final class SaveEntryAction implements Action {
    private NewEntryAction dialog;

    SaveEntryAction(NewEntryAction entry) {
        dialog = entry;
    }
    
    public final void perform() {
        // The text is read before closeTextBox, which empties the box.
        String text = dialog.menu.textBox.getText();
        MainMenuScreen2.closeTextBox(dialog.menu);
        ThemeImage.send(text);
    }
}
