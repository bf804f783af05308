/**
 * Switches the app to its page at index 0.
 */
final class ShowFirstScreenAction implements Action {
    public final void perform() {
        App.getInstance().showPage(0);
    }
}
