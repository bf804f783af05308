/**
 * Sets the contact flag to 0 for the current user, then closes.
 */
final class SaveFlagOffAction implements Action {

    private App owner;
    private final String contact;

    SaveFlagOffAction(App app, String s){
        owner = app;
        contact = s;
    }

    public final void perform(){
        ContactBook.setContactFlag(Session.userId, contact, 0);
        owner.closeDialog();
    }
}
