import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import server.Server;

/**
 * Logging in and out, registering and the connection's dialogs, against the server stand-in.
 */
public class LoginTest extends StandIn {

    private void typeLogin(String id, String password) {
        // Stops before the terms popup, unlike Phone.logIn, which also presses LEFT_SOFT to accept
        // the terms.
        phone.type(id).keys(Phone.DOWN, 2).type(password).key(Phone.FIRE);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefusedThenTheTermsAndTheListShow() {
        phone.key(Phone.FIRE);
        assertNull("empty id: nothing happens", phone.popup());
        typeLogin("anna", "wrong");
        assertTrue(phone.popup().startsWith("Terms of use"));
        phone.key(Phone.LEFT_SOFT);
        phone.waitForPopup("Wrong ID or password.");
        phone.key(Phone.FIRE);
        // Five CLEAR presses erase "wrong", five characters, before the right password is typed.
        phone.keys(Phone.CLEAR, 5).type("secret1").key(Phone.FIRE);
        assertTrue("the terms until a login succeeds", phone.popup().startsWith("Terms of use"));
        phone.key(Phone.LEFT_SOFT);
        phone.waitForTitle("Contacts");
        // One group row and one contact, bob, shown as type 0 (offline) with no status.
        assertEquals(Arrays.asList("Friends", "bob:0"), phone.contacts());
    }

    @Test
    public void autoLoginLogsInAtTheNextStartWithoutAskingTheTermsAgain() {
        phone.choose("Settings").keys(Phone.DOWN, 8).key(Phone.LEFT).key(Phone.FIRE);
        phone.logIn("anna", "secret1");
        phone.stop();
        // No wipe is done between the runs, so the record stores and the setting just changed
        // carry over to this start.
        phone = Phone.start(server.port());
        phone.waitForTitle("Contacts");
        // Two logins are counted: the typed one and the automatic one at restart.
        assertEquals(2, server.received().stream().filter(r -> r.is(5022, 13)).count());
    }

    @Test
    public void registeringChecksTheFormThenCreatesTheAccount() {
        phone.type("carl").choose("Register");
        phone.waitForTitle("Register");
        // Four CLEAR presses remove "carl", carried over from the login screen, before the
        // reserved id is typed.
        phone.keys(Phone.CLEAR, 4).type("Admin").key(Phone.RIGHT_SOFT);
        assertEquals("a reserved id in capitals", "This ID is reserved. Please choose another one.", phone.popup());
        phone.key(Phone.FIRE).type("carl").keys(Phone.DOWN, 2).type("abc").keys(Phone.DOWN, 2).type("abc").key(Phone.RIGHT_SOFT);
        assertEquals("Password is invalid.", phone.popup());
        phone.key(Phone.FIRE).keys(Phone.CLEAR, 3).type("secret3").keys(Phone.DOWN, 2).keys(Phone.CLEAR, 3)
                .type("secret3").keys(Phone.DOWN, 2).type("Carl Berg").keys(Phone.DOWN, 4).type("1990")
                .key(Phone.RIGHT_SOFT);
        // The login screen's title has surrounding spaces, which tells it apart from the home
        // screen's "Vitalk".
        phone.waitFor("the login screen", () -> " Vitalk ".equals(phone.title()));
        assertEquals("Account carl created.", phone.popup());
        assertNotNull(server.waitFor(r -> r.is(118, 13) && r.fields.get(0).equals("carl"), 2000));
        phone.key(Phone.LEFT_SOFT);
        phone.waitForPopup("Message sent.");
        phone.key(Phone.FIRE).key(Phone.RIGHT_SOFT).keys(Phone.DOWN, 2).key(Phone.FIRE);
        phone.key(Phone.LEFT_SOFT);
        phone.waitForTitle("Contacts");
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        phone.logIn("anna", "secret1");
        phone.choose("Actions").choose("Log out");
        phone.waitForTitle(" Vitalk ");
        assertNotNull(server.waitFor(r -> r.is(63, 2), 2000));
    }

    @Test
    public void aLostConnectionOffersToConnectAndLogsInAgain() throws Exception {
        phone.logIn("anna", "secret1");
        int port = server.port();
        server.stop();
        phone.waitForPopup("Connection lost.");
        phone.key(Phone.RIGHT_SOFT);
        phone.choose("Status").type("back soon").key(Phone.FIRE);
        phone.waitForPopup("Connection lost.");
        server = new Server();
        server.addAccount("anna", "secret1");
        server.start(port);
        phone.key(Phone.LEFT_SOFT);
        assertNotNull("sent offline, arrives after the login", server.waitFor(r -> r.is(8, 2) && r.user.equals("anna"), 5000));
        assertEquals(1, server.received().stream().filter(r -> r.is(5022, 13)).count());
        phone.waitForTitle("Contacts");
    }

    @Test
    public void freeTextFromTheHomeAndLoginScreensReachesTheServer() {
        phone.choose("Compose").type("hello from login").key(Phone.FIRE);
        assertNotNull(server.waitFor(r -> r.is(321, 13) && r.fields.get(0).equals("hello from login"), 5000));
        // The '*' key leads from the login screen to the home screen, whose title has no spaces.
        phone.key('*');
        assertEquals("Vitalk", phone.title());
        phone.choose("Enter name").type("hello from home").key(Phone.RIGHT_SOFT);
        assertNotNull(server.waitFor(r -> r.is(5023, 2) && r.fields.get(0).equals("hello from home"), 5000));
    }
}
