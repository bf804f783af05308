/**
 * Builds a locked text-entry screen: a text input holding the given text, focused, with a Back key
 * that runs ClosePromptAction. setOkAction adds an OK center key that runs the given action.
 */
public final class PromptScreen extends RadioGroup {

    public TextInput field;

    public PromptScreen(String title, String text){
        locked = true;
        screenTitle = title;
        field = KeyCommand.createInput(this, text, 0, -1);
        leftKey = new KeyCommand(Strings.back(), new ClosePromptAction(this));
        selectItem(field);
    }
    public final void setOkAction(Action action){
        centerKey = new KeyCommand(Strings.ok(), action);
    }
}
