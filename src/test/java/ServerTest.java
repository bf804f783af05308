import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.Payload;
import server.Server;

/**
 * The server stand-in's rules that the client's jobs rest on: login, a denied add request,
 * registration. Two Peers act as two sessions.
 */
public class ServerTest {
    private Server server;
    /**
     * Filled only by peer(), so every session a test opens is closed in stop().
     */
    private final List<Peer> peers = new ArrayList<Peer>();

    @Before
    public void start() throws Exception {
        server = new Server();
        server.addAccount("anna", "secret1");
        server.addAccount("bob", "secret2");
        // The port is not fixed here; peer() reads it back through port().
        server.start(0);
    }

    @After
    public void stop() {
        // Sessions are closed before the server stops.
        for (Peer p : peers) {
            p.close();
        }
        server.stop();
    }

    private Peer peer() throws Exception {
        Peer p = new Peer(server.port());
        peers.add(p);
        return p;
    }

    /**
     * Reads a whole 6/2 book (all three sections, nothing left over) as "group:contact" items,
     * then the 16/2 that follows with a type for each contact.
     */
    private static List<String> book(Peer p) {
        Payload in = p.await(6, 2, 5000);
        List<String> items = new ArrayList<String>();
        int groups = in.readInt();
        for (int g = 0; g < groups; g++) {
            String group = in.readText();
            int members = in.readInt();
            for (int m = 0; m < members; m++) {
                items.add(group + ":" + in.readText());
                // Only the contact name is kept; its int and four texts are read just to reach the
                // next contact.
                in.readInt();
                in.readText();
                in.readText();
                in.readText();
                in.readText();
            }
        }
        // The second section has one int per contact, and each must be 0.
        for (int i = 0; i < items.size(); i++) {
            assertEquals(0, in.readInt());
        }
        // The third section has a fixed layout per contact, so it is skipped by count.
        for (int i = 0; i < items.size(); i++) {
            in.readByte();
            in.readText();
            in.readInt();
            in.readInt();
            in.readByte();
            in.readByte();
            in.readByte();
            in.readByte();
            in.readInt();
            in.readInt();
        }
        // Nothing may be left over, which proves the counts in the first section matched the whole
        // book. With no groups, all three sections are empty and the payload is fully read.
        assertEquals(0, in.remaining());
        Payload presence = p.await(16, 2, 5000);
        // The presence list must hold exactly one entry per book item.
        assertEquals(items.size(), presence.readInt());
        for (int i = 0; i < items.size(); i++) {
            presence.readInt();
            presence.readText();
            assertEquals(0, presence.readInt());
        }
        assertEquals(0, presence.remaining());
        return items;
    }

    @Test
    public void wrongPasswordIsRefusedAndASecondSessionOfTheSameIdToo() throws Exception {
        Peer anna = peer();
        // The login is sent raw, not through login(), so that the refusal's status and text can be
        // read.
        anna.send(1016, 13, 1);
        anna.send(5022, 13, "anna", "wrong", 1, "", -1);
        Payload answer = anna.await(5022, 13, 5000);
        assertEquals(1, answer.readInt());
        assertEquals("Wrong ID or password.", answer.readText());
        assertEquals(0, anna.login("anna", "secret1"));
        assertEquals(Arrays.asList(), book(anna));
        // anna's first session stays open, so a second login with the same id gets 2 instead of 0.
        assertEquals(2, peer().login("anna", "secret1"));
    }

    @Test
    public void deniedRequestLeavesTheRequestersList() throws Exception {
        Peer bob = peer();
        bob.login("bob", "secret2");
        Peer anna = peer();
        anna.login("anna", "secret1");
        // Consumes the book sent at login, so that the next book() call reads the one sent after
        // the add.
        book(anna);
        anna.send(1005, 1000, "anna", "bob");
        assertEquals(Arrays.asList("Friends:bob"), book(anna));
        assertEquals("anna", bob.await(1005, 1000, 5000).readText());
        bob.send(78, 20, "bob", "anna", 0);
        assertEquals("bob", anna.await(20, 1000, 5000).readText());
        // The server recorded bob's 78/20 answer with anna as its second field.
        assertEquals("anna", server.waitFor(r -> r.is(78, 20), 5000).fields.get(1));

        anna.send(63, 2);
        // A fresh login on the same peer shows that the denied contact was not kept: the book
        // comes back empty.
        assertEquals(0, anna.login("anna", "secret1"));
        assertEquals(Arrays.asList(), book(anna));
    }

    @Test
    public void takenIdGetsFreeSuggestionsAndANewAccountCanLogIn() throws Exception {
        Peer p = peer();
        p.send(269, 13, "anna");
        Payload check = p.await(269, 13, 5000);
        int n = check.readInt();
        // The taken id yields at least one suggestion, and the first is built on "anna".
        assertTrue(n > 0);
        String suggestion = check.readText();
        assertTrue(suggestion.startsWith("anna"));
        p.send(118, 13, suggestion, "pw1", "Anna Two", "3", 1990, 1, "");
        assertEquals(0, p.await(118, 13, 5000).readInt());
        // Registering the same id a second time returns 1.
        p.send(118, 13, suggestion, "pw2", "Other", "3", 1990, 1, "");
        assertEquals(1, p.await(118, 13, 5000).readInt());
        // The login with pw1 succeeds, so the first registration's password is the one kept.
        assertEquals(0, peer().login(suggestion, "pw1"));
    }
}
