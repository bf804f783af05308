/**
 * Closes the dialog shown while a main menu service opens.
 */
final class CloseMenuAction implements Action {
    private final App game;

    CloseMenuAction(MainMenuScreen2 menu, App app) {
        game = app;
    }
    
    public final void perform() {
        game.closeDialog();
    }
}
