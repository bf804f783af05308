/**
 * Switches the app to the screen at index 0; the screen argument goes unused.
 */
final class GoHomeAction implements Action {

    GoHomeAction(ChatScreen screen) {
    }

    public final void perform() {
        App.getInstance().show(0);
    }
}
