/**
 * The login session, made as the login starts, once the session screens exist: the logged-in id and
 * the main screen's contact list.
 */
public final class Session {
    /**
     * The id the user logged in with.
     */
    public static String userId;
    /**
     * The main screen's contact list.
     */
    public FriendList contacts;

    public Session() {
        // userId is static, so each new Session overwrites it for everyone.
        userId = ContactListScreen.userName;
        // With no main screen yet, contacts stays null.
        if (App.mainScreen != null) {
            contacts = App.mainScreen.friendList;
        }
    }
}
