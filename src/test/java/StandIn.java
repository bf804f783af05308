import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;

import server.Server;

/**
 * Base of the tests against the server stand-in: anna and bob have accounts and each other in
 * their lists, a test class adds what it needs in prepare(), then the program starts on its login
 * screen. bobOnline() brings bob in as a second session.
 */
public abstract class StandIn {
    protected Server server;
    protected Phone phone;
    protected Peer bob;

    @Before
    public final void startStandIn() throws Exception {
        server = new Server();
        server.addAccount("anna", "secret1");
        server.addAccount("bob", "secret2");
        // Both directions are added so each user has the other in Friends.
        server.addContact("anna", "Friends", "bob");
        server.addContact("bob", "Friends", "anna");
        // Additions in prepare() come before server.start, so they are in place when any session
        // connects.
        prepare();
        server.start(0);
        // The program is started only once the server's port is known.
        phone = Phone.fresh(server.port());
    }

    /** Accounts, contacts, rooms or files a test class needs before the start. */
    protected void prepare() throws Exception {
    }

    protected void bobOnline() throws Exception {
        bob = new Peer(server.port());
        bob.login("bob", "secret2");
    }

    /** From the contact list: opens the chat with bob, the first contact. */
    protected void openChatWithBob() {
        phone.key(Phone.DOWN).key(Phone.FIRE).choose("Chat");
        phone.waitForTitle("bob");
    }

    /** bob online, anna logged in on the program, which shows the Games service page. */
    protected void onGamesPage() throws Exception {
        bobOnline();
        phone.logIn("anna", "secret1");
        phone.key('*').waitForTitle("Vitalk").openHomeSlot(3).waitForTitle("Games");
    }

    /** On the Games page: moves down to the line with this label and chooses it. */
    protected void chooseGame(String label) {
        // At most 20 steps, so a label that is never found fails at the assertion instead of
        // looping.
        for (int i = 0; i < 20 && !label.equals(focusedLine()); i++) {
            phone.key(Phone.DOWN);
        }
        assertEquals(label, focusedLine());
        phone.key(Phone.FIRE);
    }

    /** The text of the focused line of the page on top, when it is a line to choose. */
    private String focusedLine() {
        Object page = phone.screen();
        int at = (Integer) phone.get(page, "selectedIndex");
        if (at < 0) {
            return null;
        }
        Object item = ((Vector) phone.get(page, "items")).elementAt(at);
        // Only OptionList items count as lines to choose; any other focused item gives null, so
        // the loop keeps moving.
        if (!item.getClass().getName().equals("OptionList")) {
            return null;
        }
        return String.join(" ", (String[]) phone.get(item, "lines"));
    }

    @After
    public final void stopStandIn() {
        // The program stops before the server. bob is closed only if bobOnline() ran.
        phone.stop();
        if (bob != null) {
            bob.close();
        }
        server.stop();
    }
}
