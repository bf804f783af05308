/**
 * Opens the text entry box on the main menu.
 */
final class NewEntryAction implements Action {
    final MainMenuScreen2 menu;

    NewEntryAction(MainMenuScreen2 owner) {
        menu = owner;
    }
    
    /**
     * The box is built once and reused. Later opens only clear the text before adding it back.
     */
    public final void perform() {
        menu.isEditing = true;
        if (menu.textBox == null) {
            menu.textBox = new TextInput("", 250, 0);
            menu.textBox.multiline = false;
            // The box is placed one line up from the bottom of the screen, one text line plus 6
            // pixels tall, with a 250-character limit.
            menu.textBox.setBounds(0, Form2.screenHeight - (Fonts.height << 1) + 8, Form2.screenWidth - 1, Fonts.height + 6);
            WidgetFactory backCommand = new WidgetFactory(Strings.backLabel(), new CancelEntryAction2(this));
            menu.textBox.menu = backCommand;
            WidgetFactory sendCommand = new WidgetFactory(Strings.sendLabel(), new SaveEntryAction(this));
            menu.textBox.altCommand = sendCommand;
        } else {
            menu.textBox.setText("");
        }

        menu.addItem(menu.textBox);
        menu.selectItem(menu.textBox);
    }
}
