import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;


/**
 * The home grid's services and the pages the server builds for them.
 */
public class ServicesTest extends StandIn {

    protected void prepare() throws Exception {
        server.addRoom("lobby");
    }

    @Before
    public void setUp() throws Exception {
        phone.key('*');
    }

    private void open(int slot) {
        phone.openHomeSlot(slot);
    }

    private void waitForTitle(String title) {
        phone.waitForTitle(title);
    }

    @Test
    public void eachHomeSlotSendsItsRequestAndShowsTheScreenTheAnswerBuilds() {
        int[] requests = {5009, 5018, 5019, 0, 5025, 5021, 5028, 5026, 5024, 5027, 5020, 5029};
        String[] titles = {"Games", "Huni", "Photos", null, "News", "Music", "Forum", "Meet people", "Shop",
            "Top", "Events", "Help"};
        open(0);
        phone.type("anna").keys(Phone.DOWN, 2).type("secret1").key(Phone.FIRE).key(Phone.LEFT_SOFT);
        waitForTitle("Contacts");
        phone.key('*');
        open(1);
        waitForTitle("Chat rooms");
        phone.key(Phone.RIGHT_SOFT);
        waitForTitle("Vitalk");
        open(2);
        waitForTitle("Friends");
        phone.choose("Back");
        waitForTitle("Vitalk");
        for (int slot = 3; slot < 15; slot++) {
            if (slot == 6) {
                continue;
            }
            final int request = requests[slot - 3];
            open(slot);
            assertNotNull(server.waitFor(r -> r.is(request, 2), 5000));
            waitForTitle(titles[slot - 3]);
            phone.key(Phone.RIGHT_SOFT);
            waitForTitle("Vitalk");
        }
        open(0);
        waitForTitle("Contacts");
        phone.key('*');
        open(6);
        assertNotNull(server.waitFor(r -> r.is(321, 2) && "anna".equals(r.fields.get(0)), 5000));
        phone.waitFor("the update offer", () -> "Vitalk 0.91 is available.".equals(phone.popup()));
        phone.key(Phone.LEFT_SOFT);
        phone.waitFor("the download", () -> !phone.running());
        assertEquals("http://www.example.com/vitalk.jad", phone.requests.get(0));
    }

    @Test
    public void aServicePageIsFilledAndSentAndRefusesAnEmptyRequiredField() {
        open(4);
        waitForTitle("Huni");
        phone.key(Phone.FIRE);
        assertNull(server.waitFor(r -> r.is(115, 2), 1000));
        phone.key(Phone.RIGHT_SOFT);
        waitForTitle("Vitalk");
        open(4);
        waitForTitle("Huni");
        phone.keys(Phone.DOWN, 2).type("Anna").keys(Phone.DOWN, 2).key(Phone.RIGHT).key(Phone.FIRE);
        waitForTitle("Sent");
        assertEquals("Thank you, Anna. Colour 2.", String.join(" ", phone.lines()));
    }

    @Test
    public void linksOpenFromAPageAndFromAListRow() {
        open(5);
        waitForTitle("Photos");
        phone.keys(Phone.DOWN, 6).key(Phone.FIRE);
        phone.waitFor("the browser", () -> phone.requests.contains("http://www.example.com/6100"));
        phone.key(Phone.UP).key(Phone.FIRE);
        waitForTitle("vtp://6100/topics");
        phone.keys(Phone.DOWN, 2).key(Phone.FIRE);
        waitForTitle("vtp://6100/2");
        assertEquals("This is vtp://6100/2.", String.join(" ", phone.lines()));
    }
}
