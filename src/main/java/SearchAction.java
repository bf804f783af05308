/**
 * Needs a non-empty id; connects and clears contacts before asking the server about that id.
 */
final class SearchAction implements Action {

    private LoginScreen owner;

    SearchAction(LoginScreen screen){
        owner = screen;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        if(owner.idField.getText().equals("")) {
            App.getNavigator().showInfo(Strings.enterId());
            return;
        }
        Network.instance.connect();
        ContactBook.clear();
        ByteStream stream;
        // Request constructed with values 269 and 13; it names the id the user wants.
        Protocol.writeText(owner.idField.getText().toLowerCase().trim(), stream = new ByteStream(269, 13));
        RecordStore2.save(stream);
        App.getNavigator().showInfo(Strings.requestSent());
    }
}
