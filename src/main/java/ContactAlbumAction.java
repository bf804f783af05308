/**
 * Album entry of the friend list. It acts on the pending row, not on the selected one.
 */
final class ContactAlbumAction implements Action {
    private FriendList list;

    ContactAlbumAction(FriendList list) {
        this.list = list;
    }

    public final void perform() {
        // Requests the pending row's photo album, then tells the user the request was sent.
        Protocol.requestAlbum(FriendList.getPendingRow(this.list).name);
        App.getInstance().showMessage(Strings.requestSentMessage());
    }
}
