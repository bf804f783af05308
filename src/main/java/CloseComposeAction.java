/**
 * Removes the compose input from the login screen, moves the selection to the ID field, and
 * empties the input.
 */
final class CloseComposeAction implements Action {

    private LoginScreen owner;
    private final TextInput input;

    CloseComposeAction(LoginScreen main, TextInput t){
        owner = main;
        input = t;
    }

    public final void perform(){
        owner.removeItem(input);
        owner.selectItem(owner.idField);
        input.setText("");
    }
}
