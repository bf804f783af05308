/**
 * Vibration is on when index 0 is selected, the reverse of SoundToggle's mapping; it is saved
 * under the "vibrate" flag.
 */
final class VibrateToggle implements Action {

    private final ChoiceWidget choice;

    VibrateToggle(ChoiceWidget box){
        choice = box;
    }

    public final void perform(){
        App.vibrate = choice.getIndex()==0;
        ViTalk.saveFlag("vibrate", App.vibrate);
    }
}
