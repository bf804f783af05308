/**
 * Writes the selected item into the text field, and returns first when the choice is null or has
 * no items.
 */
final class FillFieldAction implements Action {

    private final ChoiceWidget choice;
    private final TextInput input;

    FillFieldAction(App app, ChoiceWidget choiceBox, TextInput field){
        choice = choiceBox;
        input = field;
    }

    public final void perform(){
        if(choice.items == null || choice.items.length==0)
            return;
        input.setText(choice.getSelected());
    }
}
