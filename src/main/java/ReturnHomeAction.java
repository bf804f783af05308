/**
 * Closes the given screen on the owner app and then refreshes it, the same ending AddItemAction
 * uses.
 */
final class ReturnHomeAction implements Action {

    private App app;
    private final CanvasForm screen;

    ReturnHomeAction(App owner, CanvasForm form){
        app = owner;
        screen = form;
    }

    public final void perform(){
        app.closeScreen(screen);
        app.refresh();
    }
}
