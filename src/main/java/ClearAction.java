/**
 * Hides the compose line without sending, focuses the id field and clears its text.
 */
final class ClearAction implements Action {

    private MainScreen2 owner;
    private final TextInput input;

    ClearAction(MainScreen2 main, TextInput t){
        owner = main;
        input = t;
    }

    public final void perform(){
        owner.removeItem(input);
        owner.selectItem(owner.idField);
        input.setText("");
    }
}
