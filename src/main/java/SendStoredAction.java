/**
 * Accepts the group chat invitation, opens the group chat with its members, then closes the dialog.
 */
final class SendStoredAction implements Action {

    private App owner;
    private final String contact;
    private final String note;
    private final String value;

    SendStoredAction(App app, String s, String s1, String s2){
        owner = app;
        contact = s;
        note = s1;
        value = s2;
    }

    public final void perform(){
        ContactBook.replyRequest(contact, true, "", note);
        owner.openChoice(contact, null, value);
        owner.closeDialog();
    }
}
