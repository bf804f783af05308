/**
 * Adds the friend to the local list first, rebuilds it, then sends; empty input does nothing.
 */
final class SubmitAction implements Action {

    private App owner;
    private final TextInput input;
    private final String contact;
    private final RadioGroup screen;

    SubmitAction(App app, TextInput tbox, String s, RadioGroup form2){
        owner = app;
        input = tbox;
        contact = s;
        screen = form2;
    }

    public final void perform(){
        if(input.getText().equals(""))
            return;
        // New contact entry is keyed by the typed text, with zero and empty defaults.
        owner.mainScreen.editor.getFriendData().addContact(input.getText(), new Contact(contact, "", 0, "", new int[0], 0, 0));
        owner.mainScreen.editor.rebuildRows();
        ContactBook.addFriend(true, input.getText(), contact);
        owner.closeScreen(screen);
    }
}
