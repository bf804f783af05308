/**
 * Closes the given screen.
 */
final class ShowScreenAction implements Action {

    private App app;
    private final RadioGroup screen;

    ShowScreenAction(App owner, RadioGroup form2){
        app = owner;
        screen = form2;
    }

    public final void perform(){
        app.closeScreen(screen);
    }
}
