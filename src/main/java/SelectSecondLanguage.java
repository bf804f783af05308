/**
 * Sets language index 1, saves it, then has the app apply the language.
 */
final class SelectSecondLanguage implements Action {

    private App app;

    SelectSecondLanguage(App owner){
        app = owner;
    }

    public final void perform(){
        Strings.language = 1;
        ViTalk.saveLang(1);
        app.applyLanguage();
    }
}
