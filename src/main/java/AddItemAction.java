/**
 * Handles submitting a typed name: an empty name refocuses the input, otherwise the name is added
 * to App.sentRequests and passed to ContactBook.addRequest with the current user name, then an
 * info message is shown, the form closes and the owner refreshes.
 */
final class AddItemAction implements Action {

    private App owner;
    private final TextInput input;
    private final CanvasForm screen;
    private final ChoiceWidget choice;

    AddItemAction(App app, TextInput nameField, CanvasForm form, ChoiceWidget choiceBox){
        owner = app;
        input = nameField;
        screen = form;
        choice = choiceBox;
    }

    public final void perform(){
        String name;
        // Empty text keeps the form open with focus on the input, and nothing is recorded or sent.
        if((name = input.getText()).equals("")){
            screen.selectItem(input);
            return;
        }
        App.sentRequests.addElement(name);
        ContactBook.addRequest(ContactListScreen.userName, name);
        // The request is already recorded above; a name equal to any choice entry only changes the
        // message shown, and both branches close the screen and refresh.
        for(int i = 0; i < choice.items.length; i++)
            if(name.equals(choice.items[i])){
                owner.showInfo((new StringBuffer()).append(Strings.alreadyAdded()).append(name).toString());
                owner.closeScreen(screen);
                owner.refresh();
                return;
            }

        owner.showInfo((new StringBuffer()).append(Strings.requestPrefix()).append(name).append(Strings.requestSuffix()).toString());
        owner.closeScreen(screen);
        owner.refresh();
    }
}
