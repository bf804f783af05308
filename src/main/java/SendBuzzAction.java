/**
 * Sends a buzz and echoes it in the chat. With yahooChat set, it uses the chat name, type 2 and
 * the Yahoo display name; otherwise it uses the screen title, type 1 and the shown name. The
 * sender id follows onYahoo instead. It then refreshes and scrolls to the bottom.
 */
final class SendBuzzAction implements Action {

    private ChatScreen chat;
    private final boolean yahooChat;

    SendBuzzAction(ChatScreen screen, boolean yahooChat) {
        this.chat = screen;
        this.yahooChat = yahooChat;
    }

    public final void perform() {
        Protocol.sendBuzz(chat.onYahoo ? ChatIds.yahooId
                : ContactListScreen.userName, 
				yahooChat ? chat.chatName
				: chat.screenTitle, yahooChat ? 2 : 1);
        chat.messagePanel.addMessageFrom(yahooChat ? ChatIds.yahooName
				: ContactListScreen.shownName,
				Strings.sendLabel(), 0);
        App.getInstance().refreshAll();
        chat.messagePanel.scrollToBottom();
    }
}
