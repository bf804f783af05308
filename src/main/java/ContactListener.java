/**
 * Receives what ContactParser reads from the server: the contact book (id 6), a user's text
 * (id 8), a contact update (id 15), and the parser's start and stop.
 */
public interface ContactListener {
    void onContactBook(ContactBook book);

    void onContactNote(String user, String note);

    /**
     * Gets only the contact string from an id 15 message; the result int is not passed on.
     */
    void onContactUpdate(String contact);

    void parserStarted();

    void parserStopped();
}
