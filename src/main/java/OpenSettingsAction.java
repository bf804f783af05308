/**
 * Opens the settings from the main menu.
 */
final class OpenSettingsAction implements Action {
    /**
     * The home screen argument is not kept. Settings open through a static call.
     */
    OpenSettingsAction(HomeScreen home) {
    }
    
    public final void perform() {
        LoginScreen.openSettings();
    }
}
