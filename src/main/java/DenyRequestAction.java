/**
 * Sets the stored contact's flag to 0 for the session user, then closes the app's dialog.
 */
final class DenyRequestAction implements Action {

    private App owner;
    private final String contact;

    DenyRequestAction(App app, String name){
        owner = app;
        contact = name;
    }

    public final void perform(){
        ContactBook.setContactFlag(Session.userId, contact, 0);
        owner.closeDialog();
    }
}
