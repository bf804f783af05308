/**
 * Shows page 0 of the app.
 */
final class MenuAction implements Action {
    public final void perform() {
        App.getInstance().showPage(0);
    }
}
