final class SendPhotoCallback implements Action {

    private ChatScreen chat;
    private final boolean useId;

    SendPhotoCallback(ChatScreen screen, boolean useId) {
        this.chat = screen;
        this.useId = useId;
    }

    public final void perform() {
        ThemeImage.send(chat.group ? ChatIds.groupId
                : MainScreen3.userName, 
				useId ? chat.chatName
				: chat.rawText, useId ? 2 : 1);
        chat.menuPanel.addMessageFrom(useId ? ChatIds.groupName
				: MainScreen3.statusText,
				Strings.sendLabel(), 0);
        App.getInstance().refreshAll();
        chat.menuPanel.scrollToBottom();
    }
}
