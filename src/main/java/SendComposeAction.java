/**
 * Removes the compose box from the login screen, focuses the id field, sends the box's text, then
 * empties the box.
 */
final class SendComposeAction implements Action {

    private LoginScreen owner;
    private final TextInput input;

    SendComposeAction(LoginScreen main, TextInput t){
        owner = main;
        input = t;
    }

    public final void perform(){
        owner.removeItem(input);
        owner.selectItem(owner.idField);
        ContactBook.sendText(input.getText());
        input.setText("");
    }
}
