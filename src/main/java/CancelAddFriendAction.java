final class CancelAddFriendAction implements Action {

    private final Form2 screen;

    CancelAddFriendAction(ContactListScreen mainForm, Form2 screen) {
        this.screen = screen;
    }

    /**
     * Closes this form and then refreshes the app view.
     */
    public final void perform() {
        App.getInstance().closeForm(screen);
        App.instance.refresh();
    }
}
