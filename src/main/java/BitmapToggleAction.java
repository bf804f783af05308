/**
 * Persists font and language, then calls resetFlag, as the exit actions also do.
 */
final class BitmapToggleAction implements Action {

    private final boolean bitmap;
    private final ChoiceWidget languageChoice;

    BitmapToggleAction(SettingsSaveAction mtf, boolean flag, ChoiceWidget smlz){
        bitmap = flag;
        languageChoice = smlz;
    }

    public final void perform(){
        ViTalk.saveFlag("bitmap", bitmap);
        ViTalk.saveLang(languageChoice.getIndex());
        ViTalk.instance.resetFlag();
    }
}
