/**
 * Applies the settings: if the language index or the font choice (index 0 means bitmap) differs
 * from the current values, a restart notice is shown whose action applies them. In every case the
 * home screen slides, settings close and Theme.index is saved.
 */
final class SettingsSaveAction implements Action {

    private final ChoiceWidget fontChoice;
    private final ChoiceWidget languageChoice;

    SettingsSaveAction(ChoiceWidget fontBox, ChoiceWidget languageBox){
        fontChoice = fontBox;
        languageChoice = languageBox;
    }

    public final void perform(){
        boolean bitmap = fontChoice.getIndex()==0;
        if(languageChoice.getIndex()!=Strings.language || bitmap!=Fonts.bitmapFont)
            App.getNavigator().showAlert(Strings.restartNotice(), new ApplyFontAndLanguageAction(this, bitmap, languageChoice));
        App.getNavigator().homeScreen.startSlide(1);
        App.getNavigator().closeScreen(LoginScreen.getSettingsScreen());
        ViTalk.saveThemeIndex(Theme.index);
    }
}
