/**
 * Closes the held radio-group screen through the given app when performed.
 */
final class CloseScreenAction implements Action {

    private App app;
    private final RadioGroup screen;

    CloseScreenAction(App owner, RadioGroup form){
        app = owner;
        screen = form;
    }

    public final void perform(){
        app.closeScreen(screen);
    }
}
