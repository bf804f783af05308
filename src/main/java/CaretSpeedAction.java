/**
 * Stores the chosen index as the shared caret speed, then saves that value to settings.
 */
final class CaretSpeedAction implements Action {

    private final ChoiceWidget choice;

    CaretSpeedAction(ChoiceWidget box){
        choice = box;
    }

    public final void perform(){
        TextInput.caretSpeed = choice.getIndex();
        ViTalk.saveCaretSpeed(TextInput.caretSpeed);
    }
}
