/**
 * Allows the contact's request by setting flag 1 for it under the user's id, then closes the
 * dialog.
 */
final class AllowRequestAction implements Action {

    private App owner;
    private final String contact;

    AllowRequestAction(App app, String name){
        owner = app;
        contact = name;
    }

    public final void perform(){
        ContactBook.setContactFlag(Session.userId, contact, 1);
        owner.closeDialog();
    }
}
