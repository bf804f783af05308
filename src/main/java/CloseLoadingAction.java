/**
 * Closes the dialog shown while a main menu service opens.
 */
final class CloseLoadingAction implements Action {
    private final App game;

    /**
     * The home screen is not stored. Only the app is needed.
     */
    CloseLoadingAction(HomeScreen home, App app) {
        game = app;
    }
    
    public final void perform() {
        game.closeDialog();
    }
}
