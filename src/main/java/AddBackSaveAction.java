/**
 * Adds the contact to the typed group with the flag false, then closes the screen.
 */
final class AddBackSaveAction implements Action {

    private App owner;
    private final TextInput groupInput;
    private final String contact;
    private final RadioGroup screen;

    AddBackSaveAction(App app, TextInput groupField, String contactName, RadioGroup form){
        owner = app;
        groupInput = groupField;
        contact = contactName;
        screen = form;
    }

    public final void perform(){
        // False adds the contact without asking them, where the OK key passes true; an empty group
        // name is not refused here.
        ContactBook.addFriend(false, groupInput.getText(), contact);
        owner.closeScreen(screen);
    }
}
