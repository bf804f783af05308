/**
 * Accepts the group chat invitation, opens the group chat with its members, then closes the dialog.
 */
final class AcceptGroupInviteAction implements Action {

    private App owner;
    private final String group;
    private final String inviter;
    private final String members;

    AcceptGroupInviteAction(App app, String groupName, String inviterName, String memberList){
        owner = app;
        group = groupName;
        inviter = inviterName;
        members = memberList;
    }

    public final void perform(){
        ContactBook.replyRequest(group, true, "", inviter);
        // The members come as one joined line, so they are shown as the chat's first line and no
        // member array is passed.
        owner.openGroupChat(group, null, members);
        owner.closeDialog();
    }
}
