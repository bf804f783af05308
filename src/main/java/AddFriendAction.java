/**
 * With a group typed, puts the contact into that group of the main list at once, rebuilds its
 * rows, sends the add with flag true and closes the form; an empty group name leaves everything as
 * it is.
 */
final class AddFriendAction implements Action {

    private App owner;
    private final TextInput input;
    private final String contact;
    private final RadioGroup screen;

    AddFriendAction(App app, TextInput groupInput, String contactName, RadioGroup form){
        owner = app;
        input = groupInput;
        contact = contactName;
        screen = form;
    }

    public final void perform(){
        if(input.getText().equals(""))
            return;
        owner.mainScreen.friendList.getFriendData().addContact(input.getText(), new Contact(contact, "", 0, "", new int[0], 0, 0));
        owner.mainScreen.friendList.rebuildRows();
        ContactBook.addFriend(true, input.getText(), contact);
        owner.closeScreen(screen);
    }
}
