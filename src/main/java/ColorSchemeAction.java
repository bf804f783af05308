/**
 * Saves the chosen index 0 to 6 as the caret speed.
 */
final class ColorSchemeAction implements Action {

    private final ChoiceWidget choice;

    ColorSchemeAction(ChoiceWidget box){
        choice = box;
    }

    public final void perform(){
        TextInput.caretSpeed = choice.getIndex();
        ViTalk.saveCaret(TextInput.caretSpeed);
    }
}
