/**
 * Opens the text entry box on the main menu.
 */
final class NewEntryAction implements Action {
    final HomeScreen home;

    NewEntryAction(HomeScreen owner) {
        home = owner;
    }
    
    public final void perform() {
        home.isEditing = true;
        // The text box is built once and kept on home; later opens only clear its text.
        if (home.textBox == null) {
            home.textBox = new TextInput("", 250, 0);
            home.textBox.multiline = false;
            // Sits two text lines above the bottom, moved down 8 pixels, and is one line plus 6
            // pixels high.
            home.textBox.setBounds(0, CanvasForm.screenHeight - (Fonts.height << 1) + 8, CanvasForm.screenWidth - 1, Fonts.height + 6);
            // Both commands get this action, so they can reach home through its field.
            KeyCommand backCommand = new KeyCommand(Strings.backLabel(), new CancelNewEntryAction(this));
            home.textBox.leftCommand = backCommand;
            KeyCommand sendCommand = new KeyCommand(Strings.sendLabel(), new SendEntryAction(this));
            home.textBox.rightCommand = sendCommand;
        } else {
            home.textBox.setText("");
        }

        home.addItem(home.textBox);
        home.selectItem(home.textBox);
    }
}
