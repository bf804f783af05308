/**
 * Send key of the Caro board's chat box: the typed line goes to the board's room and shows in the
 * board's status line; the box stays open, emptied, for the next line.
 */
final class SendCaroChatAction implements Action {
    private final CaroBoardScreen screen;

    SendCaroChatAction(CaroBoardScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Trimmed first, so a line of only spaces counts as empty and sends nothing.
        String text = screen.chatBox.getText().trim();
        // An empty line sends nothing.
        if (text.length() > 0) {
            Protocol.sendCaroChat(screen.roomId, ContactListScreen.userName, text);
            screen.setStatus(ContactListScreen.userName + ": " + text);
        }
        // Emptied on both paths, after a blank line as well as after a send.
        screen.chatBox.setText("");
    }
}
