/**
 * Opens the chat of the friend the menu was opened on, with the file browser for sending a file.
 */
final class SendFileToContactAction implements Action {

    private FriendList list;

    SendFileToContactAction(FriendList from){
        list = from;
    }

    public final void perform(){
        ChatScreen chat = App.getNavigator().getChat(FriendList.getPendingRow(list).name);
        // The browser is opened on the chat before showChat brings the chat forward.
        chat.showFileBrowser();
        App.openChat.showChat(chat);
    }
}
