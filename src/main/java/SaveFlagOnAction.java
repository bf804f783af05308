/**
 * Sets the contact flag to 1 for the current user, then closes.
 */
final class SaveFlagOnAction implements Action {

    private App owner;
    private final String contact;

    SaveFlagOnAction(App app, String s){
        owner = app;
        contact = s;
    }

    public final void perform(){
        ContactBook.setContactFlag(Session.userId, contact, 1);
        owner.closeDialog();
    }
}
