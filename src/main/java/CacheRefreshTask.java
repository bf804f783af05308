final class CacheRefreshTask implements Action {
    private FriendList friendList;

    CacheRefreshTask(FriendList list) {
        friendList = list;
    }

    /**
     * Needs a pending row; asks the server to remove that contact.
     */
    public final void perform() {
        ThemeImage.verify(FriendList.getPendingRow(friendList).name);
    }
}
