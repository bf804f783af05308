/**
 * Stores the auto-login choice; index 0 means on.
 */
final class AtlogToggle implements Action {

    private final ChoiceWidget choice;

    AtlogToggle(ChoiceWidget box){
        choice = box;
    }

    public final void perform(){
        App.online = choice.getIndex()==0;
        ViTalk.saveFlag("atlog", App.online);
    }
}
