/**
 * Opens and loads the chat of the selected friend.
 */
final class OpenItemAction2 implements Action {

    private FriendList list;

    OpenItemAction2(FriendList from){
        list = from;
    }

    public final void perform(){
        ChatScreen chat = App.getNavigator().getChat(FriendList.selectedOf(list).name);
        chat.load();
        App.openChat.showChat(chat);
    }
}
