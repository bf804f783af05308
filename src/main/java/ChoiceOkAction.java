final class ChoiceOkAction implements Action {
    private final ChoiceScreen choice;
    private ShowChoiceAction owner;

    ChoiceOkAction(ShowChoiceAction owner, ChoiceScreen choice) {
        this.owner = owner;
        this.choice = choice;
    }

    /**
     * Each selected contact receives the attachment's name and data, and its chat is added. With
     * no selection, the form is only closed.
     */
    public final void perform() {
        ChatScreen chatScreen;
        String[] contacts = choice.getSelectedItems();
        for (int i = 0; i < contacts.length; i++) {
            chatScreen = App.sessions().getChat(contacts[i]);
            chatScreen.receiveFile(owner.attachment.rawText, owner.attachment.data);
            App.screen.addChat(chatScreen);
        }
        App.sessions().removeForm(choice);
    }
}
