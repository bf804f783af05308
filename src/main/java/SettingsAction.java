/**
 * Hides the compose line, then opens settings.
 */
final class SettingsAction implements Action {

    private MainScreen2 owner;

    SettingsAction(MainScreen2 main){
        owner = main;
    }

    public final void perform(){
        MainScreen2.clearInput(owner);
        MainScreen2.openSettings();
    }
}
