/*
 * Checks what the program does on its own before any server is involved. Each test wipes stored
 * state with Phone.wipe and starts a new program. The tests cover the first-run language question,
 * saved settings, About, the support call and every way to close. Settings changes end the
 * program, so saved values are checked by starting a new Phone and reading fields by class name.
 * text() reads the program's own strings, so expectations written with it follow whichever
 * language is active.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Start-up, settings, about, support call and exit, each from a fresh start of the program.
 */
public class StartTest {

    /** From the home grid to the login screen (home slot 0). */
    private static Phone toLogin(Phone phone) {
        // From the home grid, FIRE opens slot 0, whose title is padded with spaces.
        phone.key(Phone.FIRE);
        assertEquals(" Vitalk ", phone.title());
        return phone;
    }

    private static String text(Phone phone, String name) {
        return (String) phone.call("Strings", name);
    }

    @Test
    public void languageIsAskedOnceAndChangedInSettingsWithARestart() {
        Phone.wipe();
        Phone phone = Phone.start();
        assertEquals("Language / Ngôn ngữ", phone.popup());
        // Answering the first-run question with the right key switches the strings to Vietnamese,
        // as the "Đóng" check shows.
        phone.key(Phone.RIGHT_SOFT);
        assertNull(phone.popup());
        assertEquals("Vitalk", phone.title());
        assertEquals("Đóng", text(phone, "close"));
        toLogin(phone).choose("Cài đặt");
        assertEquals("Cài đặt", phone.title());
        // Ten DOWNs reach the language line, LEFT changes it, and FIRE saves. The restart notice
        // is then shown in the language still active.
        phone.keys(Phone.DOWN, 10).key(Phone.LEFT).key(Phone.FIRE);
        assertEquals(text(phone, "restartNotice"), phone.popup());
        phone.key(Phone.LEFT_SOFT);
        assertFalse(phone.running());

        phone = Phone.start();
        // The language is now stored, so the second start asks nothing, and the strings are
        // English again.
        assertNull(phone.popup());
        assertEquals("Close", text(phone, "close"));
        phone.stop();
    }

    @Test
    public void settingsAreSavedAndReadAtTheNextStart() {
        Phone.wipe();
        Phone phone = Phone.start();
        // The left key answers the language question with English, which the "Settings" entry
        // relies on.
        phone.key(Phone.LEFT_SOFT);
        toLogin(phone).choose("Settings");
        // Font: Yes; caret speed 3 -> 5; sound: index 0; vibrate: No; auto-login: Yes.
        phone.key(Phone.LEFT);
        phone.keys(Phone.DOWN, 2).key(Phone.RIGHT).key(Phone.RIGHT);
        phone.keys(Phone.DOWN, 2).key(Phone.LEFT);
        phone.keys(Phone.DOWN, 2).key(Phone.RIGHT);
        phone.keys(Phone.DOWN, 2).key(Phone.LEFT);
        phone.key(Phone.FIRE);
        assertEquals("The program will now close to apply the changes. Please start it again.", phone.popup());
        phone.key(Phone.LEFT_SOFT);
        assertFalse(phone.running());

        phone = Phone.start();
        assertEquals(Boolean.TRUE, phone.get("Fonts", "bitmapFont"));
        assertEquals(4, phone.get("TextInput", "caretSpeed"));
        assertEquals(Boolean.TRUE, phone.get("App", "sound"));
        assertEquals(Boolean.FALSE, phone.get("App", "vibrate"));
        assertEquals(Boolean.TRUE, phone.get("App", "autoLogin"));
        toLogin(phone).choose("Settings");
        Object screen = phone.screen();
        java.util.Vector items = (java.util.Vector) phone.get(screen, "items");
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) {
            // The settings page keeps its five choices at items 1, 3, 5, 7 and 9. Each choice's
            // index must match the values saved before the restart.
            shown[i] = (Integer) phone.get(items.elementAt(2 * i + 1), "index");
        }
        assertArrayEquals(new int[] {0, 4, 1, 1, 0}, shown);
        phone.stop();
    }

    @Test
    public void aboutShowsTheVersionAndWhatTheProgramIs() {
        Phone.wipe();
        Phone phone = Phone.start();
        phone.key(Phone.LEFT_SOFT).choose("About");
        assertTrue(phone.popup().startsWith("Vitalk Full 0.90 A messenger"));
        phone.key(Phone.FIRE);
        assertNull(phone.popup());
        phone.stop();
    }

    @Test
    public void callSupportDialsTheNumber() {
        Phone.wipe();
        Phone phone = Phone.start();
        phone.key(Phone.LEFT_SOFT);
        toLogin(phone).choose("Call support");
        // Choosing the number hands a tel: address to the platform, which records it in requests.
        phone.choose("0123456789");
        assertEquals("tel:0123456789", phone.requests.get(0));
        phone.stop();
    }

    @Test
    public void eachExitEndsTheProgram() {
        Phone.wipe();
        Phone phone = Phone.start();
        phone.key(Phone.LEFT_SOFT);
        // The first RIGHT_SOFT is on the home grid itself, right after the language is answered.
        phone.key(Phone.RIGHT_SOFT);
        assertFalse("home: Close", phone.running());

        phone = Phone.start();
        toLogin(phone).key(Phone.RIGHT_SOFT);
        assertFalse("login: Close", phone.running());

        phone = Phone.start();
        toLogin(phone).choose("Close");
        assertFalse("login menu: Close", phone.running());

        // No server is set: the login finds no connection and offers to close.
        final Phone last = Phone.start();
        // Two DOWNs move from the id field to the password field before FIRE sends the login.
        toLogin(last).type("anna").key(Phone.DOWN).key(Phone.DOWN).type("secret1").key(Phone.FIRE);
        last.key(Phone.LEFT_SOFT);
        // The notice arrives asynchronously, so the test waits for it instead of reading the popup
        // at once.
        last.waitFor("the connection notice", () -> "Connection lost.".equals(last.popup()));
        last.key(Phone.RIGHT_SOFT);
        assertFalse("connection notice: Close", last.running());
    }
}
