/**
 * Calls LoginScreen.hideCompose on its owner, then opens the settings screen through
 * LoginScreen.openSettings.
 */
final class SettingsAction implements Action {

    private LoginScreen owner;

    SettingsAction(LoginScreen main){
        owner = main;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        LoginScreen.openSettings();
    }
}
