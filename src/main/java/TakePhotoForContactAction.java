/**
 * Opens the pending selected friend's chat screen with the camera, for a photo to send there.
 */
final class TakePhotoForContactAction implements Action {
    private FriendList holder;

    TakePhotoForContactAction(FriendList list) {
        holder = list;
    }
    
    /**
     * The pending row is read when the action runs, not when it was built.
     */
    public final void perform() {
       // A pending row must exist here; its name picks the chat screen.
       ChatScreen chatScreen = App.getInstance().getChat(FriendList.getPendingRow(holder).name);
       chatScreen.startPhotoCapture();
       // Capture starts before the chat screen is shown.
       App.instance.showScreen(chatScreen);
    }
}
