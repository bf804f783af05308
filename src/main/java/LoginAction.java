/*
 * Runs the queued login. It lowercases the id and records it as the user, saves the credentials
 * and status flag, and builds fresh main, choice and session objects. It then restores any stored
 * contacts, connects and sends the login request.
 */
import java.util.Vector;

final class LoginAction implements Action {

    private LoginScreen owner;

    LoginAction(LoginScreen screen){
        owner = screen;
    }

    public final void perform(){
        // The id is lowercased in the field itself, so every later read below sees the same
        // lowercase value.
        owner.idField.setText(owner.idField.getText().toLowerCase());
        // Status index 1 (off) maps to mode 2; any other index maps to mode 1.
        int mode = owner.statusChoice.getIndex()==1 ? 2 : 1;
        ContactListScreen.userName = owner.idField.getText();
        ContactListScreen.shownName = owner.idField.getText();
        ChatIds.yahooId = ChatIds.yahooName = owner.idField.getText();
        ContactListScreen.mode = mode;
        ViTalk.saveViskyId(owner.idField.getText());
        ViTalk.saveViskyPassword(owner.passwordField.getText());
        ViTalk.saveFlag("status", owner.statusChoice.getIndex()==0);
        App.getNavigator().mainScreen = new ContactListScreen();
        App.getNavigator().choiceScreen = new ChoiceScreen();
        App.getNavigator().session = new Session();
        ContactBook book;
        // Stored contacts go onto the main screen built just above, so this step must come after
        // it is created.
        if(App.findRecord(false) != -1 && (book = App.loadFriendData(false, ContactListScreen.userName)) != null)
            App.getNavigator().mainScreen.friendList.setFriendData(book);
        App.getNavigator().queue = new Vector();
        Network.instance.connect();
        ContactBook.login(owner.idField.getText(), owner.passwordField.getText(), ContactListScreen.mode, 1);
    }
}
