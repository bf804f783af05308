/**
 * Needs a non-empty id; connects and clears contacts before asking the server about that id.
 */
final class StartRegistrationAction implements Action {

    private LoginScreen owner;

    StartRegistrationAction(LoginScreen screen){
        owner = screen;
    }

    public final void perform(){
        LoginScreen.hideCompose(owner);
        // The check is on the raw text, so an id of only spaces passes and goes out trimmed to
        // empty.
        if(owner.idField.getText().equals("")) {
            App.getNavigator().showInfo(Strings.enterId());
            return;
        }
        Network.instance.connect();
        ContactBook.clear();
        Packet stream;
        // Request constructed with values 269 and 13; it names the id the user wants.
        Protocol.writeText(owner.idField.getText().toLowerCase().trim(), stream = new Packet(269, 13));
        PacketQueue.send(stream);
        App.getNavigator().showInfo(Strings.requestSent());
    }
}
