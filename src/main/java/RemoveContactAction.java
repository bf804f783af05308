final class RemoveContactAction implements Action {
    private FriendList friendList;

    RemoveContactAction(FriendList list) {
        // The pending row is read at perform time, not when the action is built.
        friendList = list;
    }

    /**
     * Needs a pending row; asks the server to remove that contact.
     */
    public final void perform() {
        Protocol.removeContact(FriendList.getPendingRow(friendList).name);
    }
}
