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
        server.addContact("anna", "Friends", "bob");
        server.addContact("bob", "Friends", "anna");
        prepare();
        server.start(0);
        phone = Phone.fresh(server.port());
    }

    /** Accounts, contacts, rooms or files a test class needs before the start. */
    protected void prepare() throws Exception {
    }

    protected void bobOnline() throws Exception {
        bob = new Peer(server.port());
        bob.login("bob", "secret2");
    }

    /** bob online, anna logged in on the program, which shows the Games service page. */
    protected void onGamesPage() throws Exception {
        bobOnline();
        phone.logIn("anna", "secret1");
        phone.key('*').waitForTitle("Vitalk").openHomeSlot(3).waitForTitle("Games");
    }

    @After
    public final void stopStandIn() {
        phone.stop();
        if (bob != null) {
            bob.close();
        }
        server.stop();
    }
}
