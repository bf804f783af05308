import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.Payload;
import server.Server;

/**
 * The contact list and what the user does with it, with other users as second sessions on the
 * server stand-in.
 */
public class ContactsTest {
    private Server server;
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        server = new Server();
        server.addAccount("anna", "secret1");
        server.addAccount("bob", "secret2");
        server.addAccount("carl", "secret3");
        server.addAccount("dave", "secret4");
        server.addContact("anna", "Friends", "bob");
        server.addContact("bob", "Friends", "anna");
        server.addContact("anna", "Work", "carl");
        server.addContact("carl", "Friends", "anna");
        server.start(0);
        Phone.wipe();
        phone = Phone.start(server.port());
        phone.key(Phone.LEFT_SOFT).key(Phone.FIRE);
        phone.type("anna").keys(Phone.DOWN, 2).type("secret1").key(Phone.FIRE).key(Phone.LEFT_SOFT);
        phone.waitFor("the contact list", () -> "Contacts".equals(phone.title()));
    }

    @After
    public void tearDown() {
        phone.stop();
        server.stop();
    }

    private void waitForRows(String... rows) {
        phone.waitFor(Arrays.toString(rows), () -> Arrays.asList(rows).equals(phone.contacts()));
    }

    /** Moves the list's focus to this row. */
    private Phone select(int row) {
        Object list = phone.get(phone.get("App", "mainScreen"), "editor");
        int now = (Integer) phone.get(list, "selectedRow");
        return phone.keys(row < now ? Phone.UP : Phone.DOWN, Math.abs(row - now));
    }

    @Test
    public void theListShowsGroupsAndPresenceFiltersByTypingAndFolds() throws Exception {
        assertEquals(Arrays.asList("Friends", "bob:0", "Work", "carl:0"), phone.contacts());
        Peer bob = new Peer(server.port());
        bob.login("bob", "secret2");
        waitForRows("Friends", "bob:1", "Work", "carl:0");
        phone.type("ca");
        waitForRows("Friends", "Work", "carl:0");
        phone.key(Phone.CLEAR).key(Phone.CLEAR);
        waitForRows("Friends", "bob:1", "Work", "carl:0");
        select(0).key(Phone.FIRE);
        waitForRows("Friends", "Work", "carl:0");
        phone.choose("View").choose("Sound");
        waitForRows("Friends", "Work");
        bob.close();
    }
}
