/**
 * Closes settings and saves the color; asks for a restart only if font or language changed.
 */
final class SettingsSaveAction implements Action {

    private final ChoiceWidget fontChoice;
    private final ChoiceWidget languageChoice;

    SettingsSaveAction(ChoiceWidget smolz1, ChoiceWidget smlz){
        fontChoice = smolz1;
        languageChoice = smlz;
    }

    public final void perform(){
        boolean flag = fontChoice.getIndex()==0;
        if(languageChoice.getIndex()!=Strings.language || flag!=Fonts.bitmapFont)
            App.getNavigator().showAlert(Strings.restartNotice(), new BitmapToggleAction(this, flag, languageChoice));
        // Runs even when the restart alert was queued above.
        App.getNavigator().homeScreen.startScroll(1);
        App.getNavigator().closeScreen(MainScreen2.getSettingsScreen());
        ViTalk.saveColor(Theme.index);
    }
}
