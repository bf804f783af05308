/**
 * Persists font and language, then calls requestExit, as the exit actions also do.
 */
final class ApplyFontAndLanguageAction implements Action {

    private final boolean bitmap;
    private final ChoiceWidget languageChoice;

    ApplyFontAndLanguageAction(SettingsSaveAction settings, boolean useBitmap, ChoiceWidget choice){
        bitmap = useBitmap;
        languageChoice = choice;
    }

    public final void perform(){
        // Both saves run before requestExit, so the chosen font and language are stored before
        // exit.
        ViTalk.saveFlag("bitmap", bitmap);
        ViTalk.saveLang(languageChoice.getIndex());
        ViTalk.instance.requestExit();
    }
}
