/**
 * Sound is on when choice index 1 is selected; the result is saved under the "sound" flag.
 */
final class SoundToggle implements Action {

    private final ChoiceWidget choice;

    SoundToggle(ChoiceWidget box){
        choice = box;
    }

    public final void perform(){
        App.sound = choice.getIndex()==1;
        ViTalk.saveFlag("sound", App.sound);
    }
}
