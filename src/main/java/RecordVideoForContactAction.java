/**
 * Opens the pending selected friend's chat screen with the video recorder.
 */
final class RecordVideoForContactAction implements Action {
    private FriendList holder;

    RecordVideoForContactAction(FriendList list) {
        holder = list;
    }
    
    public final void perform() {
       // Needs a pending row; recording starts before the chat screen is shown.
       ChatScreen chatScreen = App.getInstance().getChat(FriendList.getPendingRow(holder).name);
       chatScreen.startVideoRecording();
       App.instance.showScreen(chatScreen);
    }
}
