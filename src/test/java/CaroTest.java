import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import server.Payload;

/**
 * Caro between the program and a second user on the stand-in.
 */
public class CaroTest extends StandIn {

    /**
     * Adds a Caro row under a Games group in anna's list; it sits fourth, after Friends and bob,
     * which is why startGame presses DOWN three times.
     */
    protected void prepare() throws Exception {
        server.addSpecial("anna", "Games", "Caro", 6);
    }

    @Before
    public void setUp() throws Exception {
        bobOnline();
        phone.logIn("anna", "secret1");
    }

    /**
     * Reads the board through reflection. As host, anna sees bob's marks as 2; as guest, bob's
     * host marks show as 1.
     */
    private int cell(int x, int y) {
        return ((byte[][]) phone.get(phone.screen(), "board"))[x][y];
    }

    /** Taps the middle of a cell of the board on show (not scrolled). */
    private void tapCell(int x, int y) {
        Object board = phone.screen();
        // Cells are 12 pixels wide and the +6 aims at their middle: cell x = 2 taps at 50 +
        // originX + 30.
        int left = 50 + (Integer) phone.get(board, "originX") + x * 12 + 6;
        int top = (Integer) phone.get("CanvasForm", "topMargin") + 50 + (Integer) phone.get(board, "originY") + y * 12 + 6;
        phone.tap(left, top);
    }

    /** Hosts a board from the contact list's Caro row and invites bob, who accepts. */
    private void startGame() {
        phone.keys(Phone.DOWN, 3).key(Phone.FIRE);
        phone.waitForTitle("Caro Game anna");
        // The host menu is opened only once the player names are known, so that bob can be picked.
        phone.waitFor("its players", () -> phone.get(phone.screen(), "playerNames") != null);
        phone.key(Phone.LEFT_SOFT).choose("bob").choose("Ready");
        Payload invite = bob.await(1102, 25, 5000);
        assertEquals("anna", invite.readText());
        // Bob accepts with true, and the board then gives anna the first turn.
        bob.send(1092, 25, "anna", true);
        phone.waitFor("anna's turn", () -> "anna".equals(phone.get(phone.screen(), "currentPlayer")));
    }

    @Test
    public void aGameIsPlayedInTurnsAndWonWithALine() {
        startGame();
        // The cursor starts at cell (10, 10), as the move's fields show.
        phone.key(Phone.FIRE);
        Payload move = bob.await(1098, 25, 5000);
        assertEquals("anna", move.readText());
        assertEquals(10, move.readInt());
        assertEquals(10, move.readInt());
        // A second move before bob's reply sends nothing, and the status asks anna to wait.
        phone.key(Phone.FIRE);
        assertEquals("out of turn", "Please wait...", phone.get(phone.screen(), "statusText"));
        bob.send(1098, 25, "anna", 0, 0);
        phone.waitFor("bob's move", () -> cell(0, 0) == 2);
        phone.waitFor("anna's turn", () -> "anna".equals(phone.get(phone.screen(), "currentPlayer")));
        // The cursor is still on (10, 10), which is taken, so the count of anna's moves stays at
        // one.
        phone.key(Phone.FIRE);
        Phone.pause(500);
        assertEquals("a taken cell sends nothing", 1,
                server.received().stream().filter(r -> r.is(1098, 25) && "anna".equals(r.user)).count());
        // Anna fills (11,10) to (14,10), which with (10,10) makes five in a row. Bob answers the
        // first three along row 0, and the fourth move wins, so no reply is sent.
        for (int i = 1; i <= 4; i++) {
            phone.key(Phone.RIGHT).key(Phone.FIRE);
            if (i < 4) {
                bob.await(1098, 25, 5000);
                bob.send(1098, 25, "anna", i, 0);
                final int x = i;
                phone.waitFor("bob's move", () -> cell(x, 0) == 2 && "anna".equals(phone.get(phone.screen(), "currentPlayer")));
            }
        }
        Payload win = bob.await(1113, 25, 5000);
        assertEquals("anna", win.readText());
        phone.waitFor("the result", () -> "anna wins!".equals(phone.get(phone.screen(), "statusText")));
        // bob leaves and comes back: a second game on an empty board, its first move on a cell of the first
        bob.send(1105, 25, "anna");
        phone.waitFor("bob gone", () -> "bob left the game.".equals(phone.get(phone.screen(), "statusText")));
        phone.key(Phone.LEFT_SOFT).choose("bob").choose("Ready");
        bob.await(1102, 25, 5000);
        bob.send(1092, 25, "anna", true);
        phone.waitFor("anna's turn", () -> "anna".equals(phone.get(phone.screen(), "currentPlayer")));
        // -1 means no winning line is marked on the new board.
        assertEquals(-1, phone.get(phone.screen(), "winStartX"));
        // The cursor stays at (14, 10) from the first game, and this move is accepted there
        // because the board was cleared.
        phone.key(Phone.FIRE);
        Payload again = bob.await(1098, 25, 5000);
        assertEquals("anna", again.readText());
        assertEquals(14, again.readInt());
    }

    @Test
    public void anInvitationIsAcceptedOrDeclined() {
        bob.send(1106, 25);
        bob.send(1102, 25, "anna");
        phone.waitForPopup("bob invites you to play Caro.");
        // The right key declines, and the reply the server receives carries false as its second
        // field.
        phone.key(Phone.RIGHT_SOFT);
        assertEquals(false, server.waitFor(r -> r.is(1092, 25), 5000).fields.get(1));
        bob.send(1102, 25, "anna");
        phone.waitForPopup("bob invites you to play Caro.");
        phone.key(Phone.LEFT_SOFT);
        phone.waitForTitle("Caro Game bob");
        // Joining bob's game gives anna mark 2, so bob's move at (3,3) shows as 1.
        assertEquals(2, phone.get(phone.screen(), "myMark"));
        bob.send(1098, 25, "bob", 3, 3);
        phone.waitFor("bob's move", () -> cell(3, 3) == 1);
        // anna taps the top left cell twice: the first tap puts the cursor there, the second plays it
        for (int tap = 0; tap < 2; tap++) {
            tapCell(0, 0);
        }
        Payload corner = bob.await(1098, 25, 5000);
        assertEquals("bob", corner.readText());
        assertEquals(0, corner.readInt());
        assertEquals(0, corner.readInt());
        bob.send(1105, 25, "bob");
        phone.waitFor("bob gone", () -> "bob left the game.".equals(phone.get(phone.screen(), "statusText")));
        // After bob leaves, the right key closes the board and returns to Contacts.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");
    }

    @Test
    public void aTurnTimesOutChatReachesTheOtherPlayerAndLeavingClosesTheBoard() {
        // A two-second turn limit lets the timeout message from anna arrive within the six-second
        // wait.
        server.caroTurnSeconds(2);
        startGame();
        assertNotNull(server.waitFor(r -> r.is(1101, 25) && "anna".equals(r.user), 6000));
        phone.waitFor("the timeout", () -> "anna ran out of time.".equals(phone.get(phone.screen(), "statusText")));
        phone.key(Phone.LEFT_SOFT).choose("Chat");
        phone.type("good game").key(Phone.RIGHT_SOFT);
        // The chat message carries anna twice before the typed line.
        Payload chat = bob.await(1112, 25, 5000);
        assertEquals("anna", chat.readText());
        assertEquals("anna", chat.readText());
        assertEquals("good game", chat.readText());
        // Left then right soft key leaves the game, and bob is told that anna left.
        phone.key(Phone.LEFT_SOFT).key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Contacts");
        assertEquals("anna", bob.await(1105, 25, 5000).readText());
    }
}
