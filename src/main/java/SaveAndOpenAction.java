/**
 * Adds the contact to the typed group with the flag false, then closes the screen.
 */
final class SaveAndOpenAction implements Action {

    private App owner;
    private final TextInput input;
    private final String contact;
    private final RadioGroup screen;

    SaveAndOpenAction(App app, TextInput tbox, String s, RadioGroup form2){
        owner = app;
        input = tbox;
        contact = s;
        screen = form2;
    }

    public final void perform(){
        ContactBook.addFriend(false, input.getText(), contact);
        owner.closeScreen(screen);
    }
}
