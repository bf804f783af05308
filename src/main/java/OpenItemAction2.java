/**
 * Opens the chat of the friend the menu was opened on, with the file browser for sending a file.
 */
final class OpenItemAction2 implements Action {

    private FriendList list;

    OpenItemAction2(FriendList from){
        list = from;
    }

    public final void perform(){
        ChatScreen chat = App.getNavigator().getChat(FriendList.getPendingRow(list).name);
        chat.onStart();
        App.openChat.showChat(chat);
    }
}
