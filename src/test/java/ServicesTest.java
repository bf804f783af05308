import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import server.Script;


/**
 * The home grid's services and the pages the server builds for them.
 */
public class ServicesTest extends StandIn {

    protected void prepare() throws Exception {
        // prepare() runs before server.start in StandIn, so the room exists before the program
        // connects.
        server.addRoom("lobby");
    }

    @Before
    public void setUp() throws Exception {
        // Pressing '*' first puts the program on the home grid, as onGamesPage in StandIn does.
        phone.key('*');
    }

    @Test
    public void eachHomeSlotSendsItsRequestAndShowsTheScreenTheAnswerBuilds() {
        // Entry i belongs to slot i + 3, so slot 3 gives 5009 and "Games", and slot 14 gives 5029
        // and "Help". Slot 6 holds 0 and null because it is checked on its own further down.
        int[] requests = {5009, 5018, 5019, 0, 5025, 5021, 5028, 5026, 5024, 5027, 5020, 5029};
        String[] titles = {"Games", "Huni", "Photos", null, "News", "Music", "Forum", "Meet people", "Shop",
            "Top", "Events", "Help"};
        // Logs in through slot 0 and returns to the grid, so slots 1 and 2 open their screens
        // instead of asking for a login.
        phone.openHomeSlot(0);
        phone.logIn("anna", "secret1");
        phone.waitForTitle("Contacts");
        phone.key('*');
        for (int press = 0; press < 2; press++) { // each press opens them again
            phone.openHomeSlot(1);
            phone.waitForTitle("Chat rooms");
            phone.key(Phone.RIGHT_SOFT);
            phone.waitForTitle("Vitalk");
            phone.openHomeSlot(2);
            phone.waitForTitle("Friends");
            phone.choose("Back");
            phone.waitForTitle("Vitalk");
        }
        // Covers slots 3 to 14, skipping slot 6, which ends the program.
        for (int slot = 3; slot < 15; slot++) {
            if (slot == 6) {
                continue;
            }
            final int request = requests[slot - 3];
            phone.openHomeSlot(slot);
            // A null from waitFor means no matching request arrived in time.
            assertNotNull(server.waitFor(r -> r.is(request, 2), 5000));
            phone.waitForTitle(titles[slot - 3]);
            phone.key(Phone.RIGHT_SOFT);
            phone.waitForTitle("Vitalk");
        }
        phone.openHomeSlot(0);
        phone.waitForTitle("Contacts");
        phone.key('*');
        phone.openHomeSlot(6);
        // Slot 6 sends 321/2 carrying the logged-in id. Accepting its popup hands the download
        // address to the platform, and the program stops.
        assertNotNull(server.waitFor(r -> r.is(321, 2) && "anna".equals(r.fields.get(0)), 5000));
        phone.waitForPopup("Vitalk 0.91 is available.");
        phone.key(Phone.LEFT_SOFT);
        phone.waitFor("the download", () -> !phone.running());
        assertEquals("http://www.example.com/vitalk.jad", phone.requests.get(0));
    }

    @Test
    public void aServicePageIsFilledAndSentAndRefusesAnEmptyRequiredField() {
        phone.openHomeSlot(4);
        phone.waitForTitle("Huni");
        phone.key(Phone.FIRE);
        // With a required field still empty, FIRE must send nothing within a second.
        assertNull(server.waitFor(r -> r.is(115, 2), 1000));
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Vitalk");
        phone.openHomeSlot(4);
        phone.waitForTitle("Huni");
        // The name is typed into the third line, and RIGHT moves the choice two lines below it
        // before sending.
        phone.keys(Phone.DOWN, 2).type("Anna").keys(Phone.DOWN, 2).key(Phone.RIGHT).key(Phone.FIRE);
        phone.waitForTitle("Sent");
        assertEquals("Thank you, Anna. Colour 2.", String.join(" ", phone.lines()));
    }

    @Test
    public void linksOpenFromAPageAndFromAListRow() {
        phone.openHomeSlot(5);
        phone.waitForTitle("Photos");
        // The seventh line is a web link, so the platform receives its address.
        phone.keys(Phone.DOWN, 6).key(Phone.FIRE);
        phone.waitFor("the browser", () -> phone.requests.contains("http://www.example.com/6100"));
        // The line above it is a vtp link, which opens as a page inside the program.
        phone.key(Phone.UP).key(Phone.FIRE);
        phone.waitForTitle("vtp://6100/topics");
        phone.keys(Phone.DOWN, 2).key(Phone.FIRE);
        phone.waitForTitle("vtp://6100/2");
        assertEquals("This is vtp://6100/2.", String.join(" ", phone.lines()));
    }

    /**
     * A page (its Close key last) with a list of sections, each {name, shown, rows...}; a row
     * "name/note" has a red note, and each row runs nothing when chosen.
     */
    private static byte[] listPage(int form, String title, Object[][] sections) {
        // The header carries the form id and the number of sections. The Close key is added after
        // all the sections.
        Script page = new Script().form(title, form, true).put(6, form, (byte) 11, sections.length);
        for (Object[] section : sections) {
            // Each section is written as name, colour, 0, shown flag and row count. The count is
            // section.length - 2 because the first two entries are the name and the flag.
            page.put(section[0], 0x222222, 0, section[1], section.length - 2);
            for (int i = 2; i < section.length; i++) {
                // "Saw/Sharp" splits into name "Saw" and the red note "Sharp". "Secret" has no
                // slash, so its note is "".
                String[] row = ((String) section[i]).split("/");
                // The row's action is an empty Script, so choosing it runs nothing.
                page.put(row[0], row.length > 1 ? row[1] : "", 0x222222, 0xff0000, -1, i, 1, new Script().end());
            }
        }
        return page.put(0, 0).closeKey(form).end();
    }

    /** The list filling the page on top. */
    private Object list() {
        // The page's first item is the list that fills it.
        return ((Vector) phone.get(phone.screen(), "items")).elementAt(0);
    }

    private String selectedRow() {
        Vector rows = (Vector) phone.get(list(), "items");
        // The list's selected index picks the row, and its text is read.
        return (String) phone.get(rows.elementAt((Integer) phone.get(list(), "selected")), "text");
    }

    @Test
    public void aListPageOpensOneSectionAtATimeScrollsByTouchAndMayBeEmpty() {
        phone.openHomeSlot(0);
        phone.logIn("anna", "secret1");
        // Entries 2 to 17 become "Fruit 1" to "Fruit 16", giving 16 rows.
        Object[] fruit = new Object[18];
        fruit[0] = "Fruit";
        fruit[1] = true;
        for (int i = 2; i < fruit.length; i++) {
            fruit[i] = "Fruit " + (i - 1);
        }
        server.send("anna", 115, 2, listPage(9300, "Lists", new Object[][] {
            fruit, {"Hidden", false, "Secret"}, {"Tools", true, "Saw/Sharp"}}));
        phone.waitForTitle("Lists");
        phone.key(Phone.UP).key(Phone.FIRE); // wraps to Tools and opens it
        // Sections with shown false are left out. Closed, the list is Fruit and Tools (2 items);
        // opening Tools adds "Saw" (3 items).
        phone.waitFor("Tools open", () -> ((Vector) phone.get(list(), "items")).size() == 3);
        assertEquals("Tools", selectedRow());
        int red = 0;
        for (int pixel : phone.paint()) {
            red += pixel == 0xff0000 ? 1 : 0;
        }
        assertEquals(0, red); // a one-line row draws no note

        for (int frame = 0; frame < 30; frame++) {
            phone.paint(); // the list eases to its scroll as it is painted
        }
        Object tools = ((Vector) phone.get(list(), "items")).elementAt(1);
        // The tap's y converts the row's list position to the screen by subtracting scrollY.
        phone.tap(60, (Integer) phone.get(tools, "y") - (Integer) phone.get(list(), "scrollY")
                + (Integer) phone.get(tools, "itemHeight") - 3); // low in the row as drawn: it closes
        phone.waitFor("Tools closed", () -> ((Vector) phone.get(list(), "items")).size() == 2);
        phone.key(Phone.UP).key(Phone.FIRE);
        // Opening Fruit gives its header, its 16 rows and Tools: 18 items.
        phone.waitFor("Fruit open", () -> ((Vector) phone.get(list(), "items")).size() == 18);
        phone.drag(60, 150, 60, 90);
        // The first drag sets a scroll target that the second drag is measured against.
        int scrolled = (Integer) phone.get(list(), "targetScroll");
        phone.drag(60, 60, 60, 70); // a new touch: back by 10 pixels from where it starts
        assertEquals(scrolled - 10, phone.get(list(), "targetScroll"));

        // The only section is not shown, so the page has no rows to open.
        server.send("anna", 115, 2, listPage(9301, "Nothing", new Object[][] {{"None", false}}));
        phone.waitForTitle("Nothing");
        // FIRE on the empty list must not get stuck. RIGHT_SOFT closes the page, and "Lists" is
        // back on top.
        phone.key(Phone.UP).key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Lists");
    }
}
