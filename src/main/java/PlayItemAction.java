/**
 * Opens the pending selected friend's chat screen with the video recorder.
 */
final class PlayItemAction implements Action {
    private FriendList holder;

    PlayItemAction(FriendList list) {
        holder = list;
    }
    
    public final void perform() {
       ChatScreen chatScreen = App.getInstance().getChat(FriendList.getPendingRow(holder).name);
       chatScreen.initAlbumCallbacks();
       App.instance.showScreen(chatScreen);
    }
}
