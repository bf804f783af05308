/**
 * Sets language index 0, saves it, then has the app apply the language.
 */
final class SelectFirstLanguage implements Action {

    private App app;

    SelectFirstLanguage(App owner){
        app = owner;
    }

    public final void perform(){
        Strings.language = 0;
        ViTalk.saveLang(0);
        app.applyLanguage();
    }
}
