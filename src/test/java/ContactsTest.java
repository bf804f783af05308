/*
 * Contact list tests log in as anna, with carl and dave added and other users as peer sessions.
 * Rows read as "name:N", with an optional " - note", alongside group headers. The tests cover
 * presence and notes, typed filtering, folding and view filters, a narrow screen, and the status,
 * invisible, nickname and password requests. They also cover adding contacts and answering add
 * requests, making, renaming, emptying and removing groups, moving and removing contacts, the
 * special service rows and the second list.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import server.Payload;

/**
 * The contact list and what the user does with it, with other users as second sessions on the
 * server stand-in.
 */
public class ContactsTest extends StandIn {

    /**
     * Carl sits in anna's Work group and anna in carl's Friends group, so the list starts as
     * Friends, bob, Work, carl.
     */
    protected void prepare() throws Exception {
        server.addAccount("carl", "secret3");
        server.addAccount("dave", "secret4");
        server.addContact("anna", "Work", "carl");
        server.addContact("carl", "Friends", "anna");
    }

    private void waitForRows(String... rows) {
        // Polls until the rendered rows equal these exactly, in order.
        phone.waitFor(Arrays.toString(rows), () -> Arrays.asList(rows).equals(phone.contacts()));
    }

    /** Moves the list's focus to this row. */
    private Phone select(int row) {
        // As in selectLine, the key and count come from the distance to the list's selected row.
        Object list = phone.get(phone.get("App", "mainScreen"), "friendList");
        int now = (Integer) phone.get(list, "selectedRow");
        return phone.keys(row < now ? Phone.UP : Phone.DOWN, Math.abs(row - now));
    }

    @Test
    public void theListShowsGroupsAndPresenceFiltersByTypingAndFolds() throws Exception {
        phone.logIn("anna", "secret1");
        assertEquals(Arrays.asList("Friends", "bob:0", "Work", "carl:0"), phone.contacts());
        bobOnline();
        waitForRows("Friends", "bob:1", "Work", "carl:0");
        bob.send(8, 2, "at home"); // his note, which the stand-in keeps for the restart below
        server.send("anna", 16, 2, 2, 1, "at home", 1, 0xffffff, 0, "", 0); // bob's avatar: a background
        waitForRows("Friends", "bob:1 - at home", "Work", "carl:0");
        phone.paint();
        // Typing "ca" keeps only carl, while both group headers stay; two CLEARs remove the
        // filter.
        phone.type("ca");
        waitForRows("Friends", "Work", "carl:0");
        phone.key(Phone.CLEAR).key(Phone.CLEAR);
        waitForRows("Friends", "bob:1 - at home", "Work", "carl:0");
        // FIRE on the Friends header folds it and hides bob.
        select(0).key(Phone.FIRE);
        waitForRows("Friends", "Work", "carl:0");
        phone.choose("View").choose("Sound");
        waitForRows("Friends", "Work");
        phone.stop();
        // A fresh phone on a 150 by 220 screen logs in again, and selecting row 1 gives bob's note
        // box the title bob.
        phone = Phone.fresh(server.port(), 150, 220); // a narrow screen: the selected note in a box
        phone.logIn("anna", "secret1");
        select(1);
        assertEquals("bob", phone.get(phone.get(phone.get("App", "mainScreen"), "friendList"), "detailTitle"));
    }

    @Test
    public void statusMessageInvisibleNicknameAndPasswordReachTheServer() throws Exception {
        phone.logIn("anna", "secret1");
        bobOnline();
        phone.choose("Status").type("at work").key(Phone.FIRE);
        Payload note = bob.await(8, 2, 5000);
        assertEquals("anna", note.readText());
        assertEquals("at work", note.readText());
        // Status, DOWN twice, RIGHT and FIRE go invisible; bob receives anna with 0.
        phone.choose("Status").keys(Phone.DOWN, 2).key(Phone.RIGHT).key(Phone.FIRE);
        Payload gone = bob.await(17, 2, 5000);
        assertEquals("anna", gone.readText());
        assertEquals(0, gone.readInt());
        phone.choose("Account").choose("Nickname");
        // Ten CLEARs empty the nickname field before "Annie" is typed.
        phone.keys(Phone.CLEAR, 10).type("Annie").key(Phone.FIRE);
        Payload nick = bob.await(18, 2, 5000);
        assertEquals("anna", nick.readText());
        assertEquals("Annie", nick.readText());
        phone.choose("Account").choose("Change password");
        // The old, new and repeat fields are two DOWNs apart; "short" has 5 characters, under the
        // 6 to 64 rule.
        phone.type("secret1").keys(Phone.DOWN, 2).type("short").keys(Phone.DOWN, 2).type("short").key(Phone.FIRE);
        assertEquals("The password must have 6 to 64 characters.", phone.popup());
        // Five CLEARs remove "short" from each field before "secret9" is typed; the server then
        // sees the new password as the third field.
        phone.key(Phone.FIRE).keys(Phone.CLEAR, 5).type("secret9").keys(Phone.DOWN, 2)
                .keys(Phone.CLEAR, 5).type("secret9").key(Phone.FIRE);
        assertNotNull(server.waitFor(r -> r.is(51, 2) && "secret9".equals(r.fields.get(2)), 5000));
        phone.stop();
        // A new peer session logging in with the new password gets 0.
        assertEquals(0, new Peer(server.port()).login("anna", "secret9"));
    }

    @Test
    public void addingAContactAndAnsweringAnAddRequest() throws Exception {
        phone.logIn("anna", "secret1");
        phone.choose("Add friend").type("dave").key(Phone.FIRE);
        // A request still pending shows dave as dave:3 in Friends.
        waitForRows("Friends", "bob:0", "dave:3", "Work", "carl:0");
        Peer dave = new Peer(server.port());
        dave.login("dave", "secret4");
        assertEquals("anna", dave.await(1005, 1000, 5000).readText());
        // Dave's answer of 0 removes the pending row; after a second request, an answer of 1 pops
        // a confirmation and makes dave dave:1.
        dave.send(78, 20, "dave", "anna", 0);
        waitForRows("Friends", "bob:0", "Work", "carl:0");
        phone.choose("Add friend").type("dave").key(Phone.FIRE);
        assertEquals("anna", dave.await(1005, 1000, 5000).readText());
        dave.send(78, 20, "dave", "anna", 1);
        phone.waitForPopup("Added dave to your friends.");
        phone.key(Phone.FIRE);
        waitForRows("Friends", "bob:0", "dave:1", "Work", "carl:0");

        server.addAccount("erin", "secret5");
        Peer erin = new Peer(server.port());
        erin.login("erin", "secret5");
        // Erin asks to add anna into her Friends group; the left key accepts, and erin receives a
        // reply naming anna.
        erin.send(1009, 1002, "anna", "Friends");
        phone.waitForPopup("erin wants to add you as a friend.");
        phone.key(Phone.LEFT_SOFT);
        assertEquals("anna", erin.await(15, 2, 5000).readText());
        phone.waitForTitle("Add erin");
        // The "Add erin" form files erin in anna's Friends group, where she shows as erin:1.
        phone.key(Phone.DOWN).key(Phone.DOWN).key(Phone.RIGHT).key(Phone.FIRE);
        waitForRows("Friends", "bob:0", "dave:1", "erin:1", "Work", "carl:0");
        dave.close();
        erin.close();
    }

    @Test
    public void groupsAreMadeRenamedAndEmptiedAndContactsMovedAndRemoved() {
        phone.logIn("anna", "secret1");
        // A new group is appended after the others.
        phone.choose("Actions").choose("New group").type("Family").key(Phone.FIRE);
        waitForRows("Friends", "bob:0", "Work", "carl:0", "Family");
        select(1).key(Phone.FIRE).choose("Chat");
        phone.waitForTitle("bob");
        phone.key('#').waitForTitle("Contacts");
        select(4).choose("Actions").choose("Options").choose("Rename group");
        // Six CLEARs delete "Family" before "Kin" is typed.
        phone.keys(Phone.CLEAR, 6).type("Kin").key(Phone.FIRE);
        waitForRows("Friends", "bob:0", "Work", "carl:0", "Kin");
        assertEquals("Contacts", phone.title()); // not the chat added last
        select(3).choose("Actions").choose("Move to group");
        phone.waitForTitle("Settings");
        // The group choice is the form's last item, and it starts on the contact's own group.
        Object groupChoice = ((Vector) phone.get(phone.screen(), "items")).lastElement();
        assertEquals("Work", phone.get(groupChoice, "label")); // carl's group, not the first
        phone.key(Phone.LEFT_SOFT).waitForTitle("Contacts");
        // Removing carl empties Work and pops "Please wait..."; removing the empty Work header
        // then sends a request naming Work.
        select(3).choose("Actions").choose("Remove");
        waitForRows("Friends", "bob:0", "Work", "Kin");
        assertEquals("Please wait...", phone.popup());
        phone.key(Phone.FIRE);
        select(2).choose("Actions").choose("Remove");
        assertNotNull(server.waitFor(r -> r.is(1020, 1002) && "Work".equals(r.fields.get(0)), 5000));
        waitForRows("Friends", "bob:0", "Kin");
        phone.key(Phone.FIRE);
        select(1).choose("Actions").choose("Move to group");
        // Seven CLEARs delete "Friends", and typing "Kin" moves bob there, leaving Friends empty
        // above Kin.
        phone.keys(Phone.CLEAR, 7).type("Kin").key(Phone.FIRE);
        waitForRows("Friends", "Kin", "bob:0");
    }

    @Test
    public void contactMenuProfileSpecialRowsAndTheSecondList() throws Exception {
        // With five service rows the list is Friends, bob, Work, carl, Services, then rows 5 to 9:
        // Vitalk, the link, vtp, Caro and Radio.
        server.addSpecial("anna", "Services", "Vitalk", 4);
        server.addSpecial("anna", "Services", "http://news.example/", 8);
        server.addSpecial("anna", "Services", "vtp://news", 8);
        server.addSpecial("anna", "Services", "Caro", 6);
        server.addSpecial("anna", "Services", "Radio", 5);
        phone.logIn("anna", "secret1");
        select(1).key(Phone.FIRE);
        assertEquals(Arrays.asList("Chat", "Info", "Photo album", "Clear cache", "Remove", "More"), phone.menu());
        phone.choose("Clear cache");
        assertEquals("Cache entry cleared.", phone.popup());
        // The first FIRE closes the popup and the second reopens bob's menu before Info opens his
        // profile.
        phone.key(Phone.FIRE).key(Phone.FIRE).choose("Info");
        phone.waitForTitle("Profile: bob");
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");

        // Row 4 is the Services header, so Options offers the group menu.
        select(4).choose("Actions").choose("Options");
        assertEquals(Arrays.asList("Add friend", "Rename group", "Remove", "New group"), phone.menu());
        phone.key(Phone.RIGHT_SOFT);
        select(5).key(Phone.FIRE);
        assertEquals("Opening the service, please wait...", phone.popup());
        phone.key(Phone.FIRE);
        select(6).key(Phone.FIRE);
        assertEquals("http://news.example/", phone.requests.get(0));
        select(7).key(Phone.FIRE);
        phone.waitForTitle("vtp://news");
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");
        select(8).key(Phone.FIRE);
        phone.waitForTitle("Caro Game anna");
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");
        select(9).key(Phone.FIRE);
        phone.waitForTitle("Radio");
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");

        // Closing the list goes home; RIGHT twice and FIRE open the second list, which holds the
        // same ten rows.
        phone.choose("Close list");
        phone.waitForTitle("Vitalk");
        phone.keys(Phone.RIGHT, 2).key(Phone.FIRE);
        phone.waitForTitle("Friends");
        phone.waitFor("its contacts", () -> ((java.util.Vector) phone.get(phone.get(
                phone.get(phone.get("App", "instance"), "mainMenu"), "list"), "rows")).size() == 10);
        // Status on bob sends the server a request naming bob and pops "Your request has been
        // sent."
        phone.keys(Phone.DOWN, 1).choose("Status");
        assertNotNull(server.waitFor(r -> r.is(114, 2) && "bob".equals(r.fields.get(0)), 5000));
        assertEquals("Your request has been sent.", phone.popup());
    }
}
