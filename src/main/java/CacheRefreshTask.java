final class CacheRefreshTask implements Action {
    private FriendList friendList;

    CacheRefreshTask(FriendList list) {
        friendList = list;
    }

    /**
     * Needs a pending row; refreshes the cache entry for its id.
     */
    public final void perform() {
        ThemeImage.verify(FriendList.getPendingRow(friendList).name);
    }
}
