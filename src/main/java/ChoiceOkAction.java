/**
 * OK of a contact choice. Built by ShowChoiceAction, it forwards the attachment to each picked
 * contact; built by a ChoiceScreen alone, it invites the picked names to the group chat named by
 * the title, then opens that chat.
 */
final class ChoiceOkAction implements Action {
    private final ChoiceScreen choice;
    private ShowChoiceAction owner;

    ChoiceOkAction(ShowChoiceAction owner, ChoiceScreen choice) {
        this.owner = owner;
        this.choice = choice;
    }

    ChoiceOkAction(ChoiceScreen screen){
        choice = screen;
    }

    /**
     * Each selected contact receives the attachment's name and data, and its chat is added. With
     * no selection, the form is only closed.
     */
    public final void perform() {
        if (owner == null) {
            String[] names = choice.getSelectedItems();
            ContactBook.inviteToConference(choice.conferenceTitle, names);
            App.getNavigator().closeMenu();
            App.getNavigator().openGroupChat(choice.conferenceTitle, names, choice.value);
            return;
        }
        ChatScreen chatScreen;
        String[] contacts = choice.getSelectedItems();
        for (int i = 0; i < contacts.length; i++) {
            chatScreen = App.sessions().getChat(contacts[i]);
            chatScreen.sendFile(owner.attachment.screenTitle, owner.attachment.data);
            App.screen.addChat(chatScreen);
        }
        App.sessions().removeForm(choice);
    }
}
