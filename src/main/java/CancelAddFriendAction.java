/**
 * Closes the given form, then refreshes the app; the ContactListScreen argument is not kept.
 */
final class CancelAddFriendAction implements Action {

    private final CanvasForm screen;

    CancelAddFriendAction(ContactListScreen mainForm, CanvasForm screen) {
        this.screen = screen;
    }

    public final void perform() {
        App.getInstance().closeForm(screen);
        App.instance.refresh();
    }
}
