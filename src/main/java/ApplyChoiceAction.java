/**
 * Copies the selected choice into the text input, unless the selection is the "---" placeholder,
 * which leaves the input unchanged.
 */
final class ApplyChoiceAction implements Action {

    private final ChoiceWidget choice;
    private final TextInput input;

    ApplyChoiceAction(App app, ChoiceWidget source, TextInput target){
        choice = source;
        input = target;
    }

    public final void perform(){
        String sel;
        if(!(sel = choice.getSelected()).equals("---"))
            input.setText(sel);
    }
}
