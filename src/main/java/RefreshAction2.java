/**
 * Shows the compose line and focuses it.
 */
final class RefreshAction2 implements Action {

    private MainScreen2 owner;

    RefreshAction2(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        owner.addItem(owner.inputField);
        owner.selectItem(owner.inputField);
    }
}
