/**
 * Declines the group chat invitation, then closes the dialog.
 */
final class DeclineGroupInviteAction implements Action {

    /**
     * The app whose dialog is closed once the reply has been sent.
     */
    private App owner;
    private final String group;
    private final String inviter;

    DeclineGroupInviteAction(App app, String groupName, String inviterName){
        owner = app;
        group = groupName;
        inviter = inviterName;
    }

    public final void perform(){
        // Uses the group and inviter stored at construction; the false flag is what makes this
        // reply a refusal.
        ContactBook.replyRequest(group, false, "", inviter);
        owner.closeDialog();
    }
}
