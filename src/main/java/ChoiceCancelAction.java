/**
 * Cancel of a contact choice. Built by ShowChoiceAction, it closes the choice form without
 * sending anything; built by a ChoiceScreen alone, it declines the group chat named by the title.
 */
final class ChoiceCancelAction implements Action {
    private final ChoiceScreen choice;
    private ShowChoiceAction owner;

    ChoiceCancelAction(ShowChoiceAction owner, ChoiceScreen choice) {
        this.owner = owner;
        this.choice = choice;
    }

    ChoiceCancelAction(ChoiceScreen screen){
        choice = screen;
    }

    public final void perform() {
        if (owner == null) {
            App.getNavigator().closeMenu();
            ContactBook.leaveConference(choice.conferenceTitle);
            return;
        }
        App.sessions().removeForm(choice);
    }
}
