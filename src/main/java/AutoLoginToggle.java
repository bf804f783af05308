/**
 * Sets auto-login from a choice widget, index 0 meaning on, and saves it under "atlog".
 */
final class AutoLoginToggle implements Action {

    private final ChoiceWidget choice;

    AutoLoginToggle(ChoiceWidget box){
        choice = box;
    }

    public final void perform(){
        App.autoLogin = choice.getIndex()==0;
        ViTalk.saveFlag("atlog", App.autoLogin);
    }
}
