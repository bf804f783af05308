/**
 * Hides the compose line and returns focus to the id field before sending its text.
 */
final class SendAction implements Action {

    private MainScreen2 owner;
    private final TextInput input;

    SendAction(MainScreen2 main, TextInput t){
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
