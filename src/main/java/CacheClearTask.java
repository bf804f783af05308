/**
 * Clears the cached contact for the friend list's pending row by name, then shows a cache-cleared
 * message.
 */
final class CacheClearTask implements Action {
    private FriendList friendList;

    CacheClearTask(FriendList list) {
        friendList = list;
    }

    public final void perform() {
        Protocol.clearContactCache(FriendList.getPendingRow(friendList).name);
        App.getInstance().showMessage(Strings.cacheCleared());
    }
}
