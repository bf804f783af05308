/**
 * Closes the screen and refreshes.
 */
final class ReturnHomeAction implements Action {

    private App app;
    private final Form2 screen;

    ReturnHomeAction(App owner, Form2 form2){
        app = owner;
        screen = form2;
    }

    public final void perform(){
        app.closeScreen(screen);
        app.refresh();
    }
}
