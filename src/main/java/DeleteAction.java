/**
 * Declines the group chat invitation, then closes the dialog.
 */
final class DeleteAction implements Action {

    private App owner;
    private final String contact;
    private final String note;

    DeleteAction(App app, String s, String s1){
        owner = app;
        contact = s;
        note = s1;
    }

    public final void perform(){
        ContactBook.replyRequest(contact, false, "", note);
        owner.closeDialog();
    }
}
