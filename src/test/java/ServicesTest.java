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

    @Test
    public void eachHomeSlotSendsItsRequestAndShowsTheScreenTheAnswerBuilds() {
        int[] requests = {5009, 5018, 5019, 0, 5025, 5021, 5028, 5026, 5024, 5027, 5020, 5029};
        String[] titles = {"Games", "Huni", "Photos", null, "News", "Music", "Forum", "Meet people", "Shop",
            "Top", "Events", "Help"};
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
        for (int slot = 3; slot < 15; slot++) {
            if (slot == 6) {
                continue;
            }
            final int request = requests[slot - 3];
            phone.openHomeSlot(slot);
            assertNotNull(server.waitFor(r -> r.is(request, 2), 5000));
            phone.waitForTitle(titles[slot - 3]);
            phone.key(Phone.RIGHT_SOFT);
            phone.waitForTitle("Vitalk");
        }
        phone.openHomeSlot(0);
        phone.waitForTitle("Contacts");
        phone.key('*');
        phone.openHomeSlot(6);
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
        assertNull(server.waitFor(r -> r.is(115, 2), 1000));
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Vitalk");
        phone.openHomeSlot(4);
        phone.waitForTitle("Huni");
        phone.keys(Phone.DOWN, 2).type("Anna").keys(Phone.DOWN, 2).key(Phone.RIGHT).key(Phone.FIRE);
        phone.waitForTitle("Sent");
        assertEquals("Thank you, Anna. Colour 2.", String.join(" ", phone.lines()));
    }

    @Test
    public void linksOpenFromAPageAndFromAListRow() {
        phone.openHomeSlot(5);
        phone.waitForTitle("Photos");
        phone.keys(Phone.DOWN, 6).key(Phone.FIRE);
        phone.waitFor("the browser", () -> phone.requests.contains("http://www.example.com/6100"));
        phone.key(Phone.UP).key(Phone.FIRE);
        phone.waitForTitle("vtp://6100/topics");
        phone.keys(Phone.DOWN, 2).key(Phone.FIRE);
        phone.waitForTitle("vtp://6100/2");
        assertEquals("This is vtp://6100/2.", String.join(" ", phone.lines()));
    }
}
