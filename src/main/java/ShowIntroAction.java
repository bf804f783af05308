/**
 * Opens the settings from the main menu.
 */
final class ShowIntroAction implements Action {
    ShowIntroAction(MainMenuScreen2 menu) {
    }
    
    public final void perform() {
        MainScreen2.openSettings();
    }
}
