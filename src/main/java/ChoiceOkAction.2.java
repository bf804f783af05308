/**
 * Saves the picked names under the title, then reopens the choice with them.
 */
final class ChoiceOkAction implements Action {

    private ChoiceScreen owner;

    ChoiceOkAction(ChoiceScreen screen){
        owner = screen;
    }

    public final void perform(){
        String[] s = owner.getSelectedItems();
        ContactBook.addContact(owner.title, s);
        App.getNavigator().closeMenu();
        App.getNavigator().openChoice(owner.title, s, owner.value);
    }
}
