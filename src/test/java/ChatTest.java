/*
 * Chat tests log in as anna with bob online, and run carl and the lobby room as extra parties.
 * They check private lines in both directions and the opening of a chat by an incoming line,
 * smiley rendering, buzz, and the capture, paste, clear, delete and browse tools. They also check
 * links and the platform reply, home and close navigation, a chat room with its five-line flood
 * limit, and group chats started by either side.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import server.Payload;

/**
 * Chat with a contact, chat rooms and group chats, with other users as second sessions.
 */
public class ChatTest extends StandIn {

    /**
     * Carl and the lobby room exist before login, so carl can log in as a peer and the room
     * appears in the room list.
     */
    protected void prepare() throws Exception {
        server.addAccount("carl", "secret3");
        server.addRoom("lobby");
    }

    @Before
    public void setUp() throws Exception {
        bobOnline();
        phone.logIn("anna", "secret1");
    }

    /** Moves the chat's selection to this line. */
    private Phone selectLine(int line) {
        Object panel = phone.get(phone.screen(), "messagePanel");
        int now = (Integer) phone.get(panel, "selected");
        return phone.keys(line < now ? Phone.UP : Phone.DOWN, Math.abs(line - now));
    }

    private void waitForLine(String line) {
        // Waits until any rendered chat line contains this text, so a prefix or a fragment is
        // enough.
        phone.waitFor(line, () -> phone.chat().contains(line));
    }

    @Test
    public void linesGoBothWaysAndAnIncomingLineOpensItsChat() throws Exception {
        openChatWithBob();
        phone.type("hi bob").key(Phone.FIRE);
        // A private line carries sender, receiver and text, in that order.
        Payload line = bob.await(3, 2, 5000);
        assertEquals(Arrays.asList("anna", "bob", "hi bob"),
                Arrays.asList(line.readText(), line.readText(), line.readText()));
        assertEquals(Arrays.asList("anna: hi bob"), phone.chat());
        bob.send(3, 2, "bob", "anna", "hello anna");
        waitForLine("bob: hello anna");
        Peer carl = new Peer(server.port());
        carl.login("carl", "secret3");
        // A line from a contact with no open chat opens a chat titled carl, holding only that
        // line.
        carl.send(3, 2, "carl", "anna", "it's carl");
        phone.waitForTitle("carl");
        assertEquals(Arrays.asList("carl: it's carl"), phone.chat());
        carl.close();
    }

    @Test
    public void smileyCodesAreDrawnAsSmileys() {
        openChatWithBob();
        // The harness renders smileys as codes: ":)" shows as [:17] and ":D" as [:19].
        phone.type("hi :)").key(Phone.FIRE);
        bob.send(3, 2, "bob", "anna", ":D there");
        waitForLine("bob: [:19] there");
        assertEquals("anna: hi [:17]", phone.chat().get(0));
    }

    @Test
    public void buzzGoesBothWays() {
        openChatWithBob();
        // Choosing Send sends a buzz naming anna; bob's buzz back shows as the line "bob: Send".
        phone.choose("Send");
        assertEquals("anna", bob.await(27, 2, 5000).readText());
        bob.send(27, 2, "bob", "anna");
        waitForLine("bob: Send");
    }

    @Test
    public void copyPasteClearDeleteAndBrowsing() {
        openChatWithBob();
        String text = "copy me, I will bring the report to the meeting";
        bob.send(3, 2, "bob", "anna", text);
        // The long message wraps onto two chat lines, yet capturing from the first line copies the
        // whole text to the clipboard.
        phone.waitFor("the message on two lines", () -> phone.chat().size() == 2);
        selectLine(0).choose("Tools").choose("Capture");
        assertEquals(text, ((String) phone.get("App", "clipboard")).trim());
        phone.choose("Tools").choose("Paste");
        Object input = phone.get(phone.screen(), "inputField");
        assertEquals(text, phone.get(input, "text").toString().trim());
        // Clear sends the server a request naming bob and pops up "Done."; Delete under More sends
        // a second request, also naming bob.
        phone.choose("Clear");
        assertNotNull(server.waitFor(r -> r.is(5032, 2) && "bob".equals(r.fields.get(0)), 5000));
        assertEquals("Done.", phone.popup());
        phone.key(Phone.FIRE).choose("More").choose("Delete");
        assertNotNull(server.waitFor(r -> r.is(5031, 2) && "bob".equals(r.fields.get(0)), 5000));
        Object panel = phone.get(phone.screen(), "messagePanel");
        boolean before = (Boolean) phone.get(panel, "enabled");
        // The menu entry flips the panel's enabled flag whatever its value was before.
        phone.choose("Tools").choose("Browse messages");
        assertEquals(!before, phone.get(panel, "enabled"));
    }

    @Test
    public void linksDiagnosticsHomeAndClose() {
        openChatWithBob();
        // The link wraps onto its own line; firing on it hands the URL to the platform as a
        // request.
        bob.send(3, 2, "bob", "anna", "http://news.example/ read this");
        waitForLine("http://news.example/");
        selectLine(phone.chat().indexOf("http://news.example/")).key(Phone.FIRE);
        assertEquals("http://news.example/", phone.requests.get(0));
        // A vtp link opens an in-app screen titled by the link, and the right key returns to the
        // chat.
        bob.send(3, 2, "bob", "anna", "vtp://games please");
        waitForLine("bob: vtp://games please");
        selectLine(phone.chat().indexOf("bob: vtp://games please")).key(Phone.FIRE);
        phone.waitForTitle("vtp://games");
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("bob");
        // Typing "plf" gets back a line that ends with the phone's platform name.
        phone.type("plf").key(Phone.FIRE);
        waitForLine(": " + System.getProperty("microedition.platform", "MicroEmulator"));
        phone.choose("Home");
        assertEquals("Vitalk", phone.title());
        // From the home screen, '#' brings the open chat back.
        phone.key('#');
        assertEquals("bob", phone.title());
        phone.choose("Close chat");
        assertEquals("back where the chat was opened from", "Vitalk", phone.title());
    }

    @Test
    public void aChatRoomIsFoundJoinedUsedWithItsFloodLimitAndLeft() throws Exception {
        // Bob sends the room name and waits for the server's answer before anna opens the room
        // list with '*'.
        bob.send(36, 8, "lobby");
        bob.await(36, 8, 5000);
        phone.key('*');
        phone.key(Phone.RIGHT).key(Phone.FIRE);
        phone.waitForTitle("Chat rooms");
        phone.key(Phone.FIRE);
        phone.waitForTitle("lobby");
        // Joining shows the room a "+ anna" line.
        assertEquals("+ anna", last(bob.await(62, 2, 5000)));
        // Of six quick lines only five are relayed; the sixth brings the flood notice.
        for (int i = 1; i <= 6; i++) {
            phone.type("line " + i).key(Phone.FIRE);
        }
        for (int i = 1; i <= 5; i++) {
            Payload line = bob.await(62, 2, 5000);
            assertEquals("lobby", line.readText());
            assertEquals("anna", line.readText());
            assertEquals("line " + i, line.readText());
        }
        phone.waitFor("the flood notice", () -> String.join(" ", phone.chat()).contains("chat 5 câu liên tục"));
        bob.send(62, 2, "lobby", "hi all");
        waitForLine("bob: hi all");
        phone.key(Phone.FIRE);
        assertEquals("line 6", last(bob.await(62, 2, 5000)));
        phone.choose("Close chat");
        // Closing a room chat sends the server a leave request naming the room.
        assertNotNull(server.waitFor(r -> r.is(37, 10) && "lobby".equals(r.fields.get(0)), 5000));
    }

    /**
     * Skips the room and sender fields and returns the text.
     */
    private static String last(Payload p) {
        p.readText();
        p.readText();
        return p.readText();
    }

    @Test
    public void aGroupChatInvitesContactsAndRelaysLines() throws Exception {
        phone.choose("Actions").choose("Group chat");
        phone.waitForTitle("Select contacts");
        // DOWN and FIRE mark bob in the contact picker, and the right key sends the invitation.
        // Its first field is the group name, which becomes the chat title.
        phone.key(Phone.DOWN).key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        Payload invite = bob.await(1002, 1000, 5000);
        String group = invite.readText();
        assertEquals("anna", invite.readText());
        assertEquals(group, phone.title());
        // Bob's acceptance shows in anna's chat as "bob: + bob".
        bob.send(1003, 1000, group, true, "", "anna");
        waitForLine("bob: + bob");
        phone.type("welcome").key(Phone.FIRE);
        waitForLine("anna: welcome");
        assertNotNull(server.waitFor(r -> r.is(3, 20) && "anna".equals(r.fields.get(0)), 5000));
        Payload line = bob.await(3, 20, 5000);
        assertEquals(Arrays.asList("anna", group, "welcome"),
                Arrays.asList(line.readText(), line.readText(), line.readText()));

        // The second half is the other way round: bob invites anna into his own group, and the
        // left key accepts and opens it.
        bob.send(1002, 1000, "bobs-group", 1, "anna");
        phone.waitFor("bob's invitation", () -> phone.popup() != null && phone.popup().startsWith("bob invites you"));
        phone.key(Phone.LEFT_SOFT);
        phone.waitForTitle("bobs-group");
        bob.send(3, 20, "bob", "bobs-group", "glad you came");
        waitForLine("bob: glad you came");
    }
}
