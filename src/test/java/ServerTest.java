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
 * The server stand-in's rules that the client's jobs rest on: login, add requests, presence,
 * registration. Two Peers act as two sessions.
 */
public class ServerTest {
    private Server server;
    private final List<Peer> peers = new ArrayList<Peer>();

    @Before
    public void start() throws Exception {
        server = new Server();
        server.addAccount("anna", "secret1");
        server.addAccount("bob", "secret2");
        server.start(0);
    }

    @After
    public void stop() {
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
     * then the 16/2 that follows as the contacts' types.
     */
    private static List<String> book(Peer p, List<Integer> types) {
        Payload in = p.await(6, 2, 5000);
        List<String> items = new ArrayList<String>();
        int groups = in.readInt();
        for (int g = 0; g < groups; g++) {
            String group = in.readText();
            int members = in.readInt();
            for (int m = 0; m < members; m++) {
                items.add(group + ":" + in.readText());
                in.readInt();
                in.readText();
                in.readText();
                in.readText();
                in.readText();
            }
        }
        for (int i = 0; i < items.size(); i++) {
            assertEquals(0, in.readInt());
        }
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
        assertEquals(0, in.remaining());
        Payload presence = p.await(16, 2, 5000);
        assertEquals(items.size(), presence.readInt());
        for (int i = 0; i < items.size(); i++) {
            types.add(presence.readInt());
            presence.readText();
            assertEquals(0, presence.readInt());
        }
        assertEquals(0, presence.remaining());
        return items;
    }

    @Test
    public void wrongPasswordIsRefusedAndASecondSessionOfTheSameIdToo() throws Exception {
        Peer anna = peer();
        anna.send(1016, 13, 1);
        anna.send(5022, 13, "anna", "wrong", 1, "", -1);
        Payload answer = anna.await(5022, 13, 5000);
        assertEquals(1, answer.readInt());
        assertEquals("Wrong ID or password.", answer.readText());
        assertEquals(0, anna.login("anna", "secret1"));
        assertEquals(Arrays.asList(), book(anna, new ArrayList<Integer>()));
        assertEquals(2, peer().login("anna", "secret1"));
    }

    @Test
    public void addRequestWaitsForAnOfflineUserAndAllowLetsBothSeeEachOther() throws Exception {
        Peer anna = peer();
        anna.login("anna", "secret1");
        book(anna, new ArrayList<Integer>());
        anna.send(1009, 1002, "bob", "Work");
        List<Integer> types = new ArrayList<Integer>();
        assertEquals(Arrays.asList("Work:bob"), book(anna, types));
        assertEquals(Arrays.asList(3), types);

        Peer bob = peer();
        assertEquals(0, bob.login("bob", "secret2"));
        assertEquals("anna", bob.await(1005, 1000, 5000).readText());
        bob.send(78, 20, "bob", "anna", 1);
        Payload allowed = anna.await(15, 2, 5000);
        assertEquals("bob", allowed.readText());
        assertEquals(1, allowed.readInt());
        Payload presence = anna.await(17, 2, 5000);
        assertEquals("bob", presence.readText());
        assertEquals(1, presence.readInt());
        assertEquals("allowing offers to add anna back", "anna", bob.await(1010, 1001, 5000).readText());
        book(bob, new ArrayList<Integer>());
        bob.send(1010, 1001, false, "anna", "Friends");
        types.clear();
        assertEquals(Arrays.asList("Friends:anna"), book(bob, types));
        assertEquals(Arrays.asList(1), types);
    }

    @Test
    public void deniedRequestLeavesTheRequestersList() throws Exception {
        Peer bob = peer();
        bob.login("bob", "secret2");
        Peer anna = peer();
        anna.login("anna", "secret1");
        book(anna, new ArrayList<Integer>());
        anna.send(1005, 1000, "anna", "bob");
        assertEquals(Arrays.asList("Friends:bob"), book(anna, new ArrayList<Integer>()));
        assertEquals("anna", bob.await(1005, 1000, 5000).readText());
        bob.send(78, 20, "bob", "anna", 0);
        assertEquals("bob", anna.await(20, 1000, 5000).readText());
        assertEquals("anna", server.waitFor(r -> r.is(78, 20), 5000).fields.get(1));

        anna.send(63, 2);
        assertEquals(0, anna.login("anna", "secret1"));
        assertEquals(Arrays.asList(), book(anna, new ArrayList<Integer>()));
    }

    @Test
    public void presenceAndStatusReachContacts() throws Exception {
        server.addContact("anna", "Friends", "bob");
        server.addContact("bob", "Friends", "anna");
        Peer bob = peer();
        bob.login("bob", "secret2");
        Peer anna = peer();
        anna.login("anna", "secret1");
        Payload online = bob.await(17, 2, 5000);
        assertEquals("anna", online.readText());
        assertEquals(1, online.readInt());

        anna.send(15, 2, 2);
        Payload invisible = bob.await(17, 2, 5000);
        assertEquals("anna", invisible.readText());
        assertEquals(0, invisible.readInt());
        anna.send(8, 2, "at lunch");
        Payload status = bob.await(8, 2, 5000);
        assertEquals("anna", status.readText());
        assertEquals("at lunch", status.readText());

        anna.send(15, 2, 1);
        assertEquals(1, skipText(bob.await(17, 2, 5000)).readInt());
        anna.close();
        assertEquals(0, skipText(bob.await(17, 2, 5000)).readInt());
    }

    private static Payload skipText(Payload p) {
        p.readText();
        return p;
    }

    @Test
    public void takenIdGetsFreeSuggestionsAndANewAccountCanLogIn() throws Exception {
        Peer p = peer();
        p.send(269, 13, "anna");
        Payload check = p.await(269, 13, 5000);
        int n = check.readInt();
        assertTrue(n > 0);
        String suggestion = check.readText();
        assertTrue(suggestion.startsWith("anna"));
        p.send(118, 13, suggestion, "pw1", "Anna Two", "3", 1990, 1, "");
        assertEquals(0, p.await(118, 13, 5000).readInt());
        p.send(118, 13, suggestion, "pw2", "Other", "3", 1990, 1, "");
        assertEquals(1, p.await(118, 13, 5000).readInt());
        assertEquals(0, peer().login(suggestion, "pw1"));
    }
}
