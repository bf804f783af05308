/**
 * Cancelling drops the contact stored under the title.
 */
final class ChoiceCancelAction implements Action {

    private ChoiceScreen owner;

    ChoiceCancelAction(ChoiceScreen screen){
        owner = screen;
    }

    public final void perform(){
        App.getNavigator().closeMenu();
        ContactBook.removeContact(owner.title);
    }

}
