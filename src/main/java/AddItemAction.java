/**
 * Sends a request for the typed name; an empty name only refocuses the field.
 */
final class AddItemAction implements Action {

    private App owner;
    private final TextInput input;
    private final Form2 screen;
    private final ChoiceWidget choice;

    AddItemAction(App app, TextInput tbox, Form2 form21, ChoiceWidget bbox){
        owner = app;
        input = tbox;
        screen = form21;
        choice = bbox;
    }

    public final void perform(){
        String s;
        if((s = input.getText()).equals("")){
            screen.selectItem(input);
            return;
        }
        // Recorded and sent before the duplicate check, so a name already in the list is still
        // requested.
        App.sentRequests.addElement(s);
        ContactBook.addRequest(ContactListScreen.userName, s);
        // Only the message differs when the name is in choice.items; both paths close and refresh.
        for(int i = 0; i < choice.items.length; i++)
            if(s.equals(choice.items[i])){
                owner.showInfo((new StringBuffer()).append(Strings.alreadyAdded()).append(s).toString());
                owner.closeScreen(screen);
                owner.refresh();
                return;
            }

        owner.showInfo((new StringBuffer()).append(Strings.requestPrefix()).append(s).append(Strings.requestSuffix()).toString());
        owner.closeScreen(screen);
        owner.refresh();
    }
}
