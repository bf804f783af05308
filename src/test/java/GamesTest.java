/*
 * Exercises the Games page's lobbies and four game tables between anna on the phone and bob as a
 * Peer, checking the phone's screen objects by reflection and the records that reach the server.
 * setUp opens the Games page; each test chooses a mode, enters a table, then alternates bob's
 * protocol messages with key presses, waiting on fields such as slots, session, seats or
 * isPlaying. Helpers read the screen (seats, centre, handSize, board) or parse bob's table
 * payloads, skipping fields in the exact order they are written. The board test sets
 * lobby.boardMoves, and tearDown clears it after every test.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.Payload;

/**
 * The game lobby and its games (the home grid's Games page, then GameScreen) between the
 * program and a second user on the stand-in.
 */
public class GamesTest extends StandIn {

    @Before
    public void setUp() throws Exception {
        onGamesPage();
    }

    @After
    public void tearDown() {
        // Cleared after every test, so only the test that sets it runs with it.
        System.clearProperty("lobby.boardMoves");
    }

    /** Chooses the Games page's line for a mode and waits for its lobby, titled as the line. */
    private void mode(String label) {
        chooseGame(label);
        // The lobby counts as open only once the title matches the chosen line and the ItemGrid's
        // items have arrived.
        phone.waitFor("the lobby", () -> label.equals(phone.title()) && phone.get("ItemGrid", "items") != null);
    }

    private Object[] lobbyTables() {
        // Looked up by class name, so it reads the lobby grid even when another screen is on top.
        return (Object[]) phone.get("ItemGrid", "items");
    }

    /** Seat names of the card table as shown, in seat order. */
    private String seats() {
        Object[] slots = (Object[]) phone.get(phone.screen(), "slots");
        StringBuilder names = new StringBuilder();
        for (Object slot : slots) {
            // Joins the names with commas, so anna then bob gives "anna,bob"; an empty seat list
            // gives "".
            names.append(names.length() > 0 ? "," : "").append(phone.get(slot, "name"));
        }
        return names.toString();
    }

    /** Job 57: a mode's lobby, its Refresh, a table picked, back to the lobby, its Lobby entry and back out. */
    @Test
    public void aLobbyIsRefreshedATableIsPickedAndLeft() {
        mode("Card room");
        // The phone's lobby request is 302/39, and its second field names the mode, "cards".
        assertEquals("cards", server.waitFor(r -> r.is(302, 39), 5000).fields.get(1));
        // Six tables; index 1 is cards-2, the one bob joins, reached with one RIGHT from the first
        // table.
        assertEquals(6, lobbyTables().length);
        assertFalse((Boolean) phone.get(lobbyTables()[1], "occupied"));
        // bob sits at cards-2 and waits for his own 3403/39 to come back, so the server has him
        // seated before anna's Refresh.
        bob.send(3403, 39, "cards-2", "bob");
        bob.await(3403, 39, 5000);
        phone.choose("Refresh");
        phone.waitFor("the refreshed list", () -> (Boolean) phone.get(lobbyTables()[1], "occupied"));
        // Refresh sends 3402/39 for the mode "cards".
        assertNotNull(server.waitFor(r -> r.is(3402, 39) && "cards".equals(r.fields.get(0)), 5000));
        phone.key(Phone.RIGHT).key(Phone.FIRE);
        phone.waitFor("the table", () -> "cards-2".equals(phone.get(phone.screen(), "roomName"))
                && phone.get(phone.screen(), "slots") != null && seats().equals("anna,bob"));
        assertEquals("bob", phone.get(phone.screen(), "hostName"));
        // When anna sits, bob gets another 3403/39, which names the table first and then bob.
        Payload seated = bob.await(3403, 39, 5000);
        assertEquals("cards-2", seated.readText());
        assertEquals("bob", seated.readText());
        phone.choose("Back");
        phone.waitFor("the lobby again", () -> phone.get(phone.screen(), "slots") == null
                || ((Vector) phone.get(phone.screen(), "items")).elementAt(0).getClass().getName().equals("ItemGrid"));
        // Leaving the table sends 3409/39 with false as its third field.
        assertEquals(false, server.waitFor(r -> r.is(3409, 39), 5000).fields.get(2));
        // bob leaves too, then waits for the 302/39 that follows.
        bob.send(3409, 39, "cards-2", "bob", false);
        bob.await(302, 39, 5000);
        phone.choose("Lobby");
        phone.waitFor("the list without bob", () -> !(Boolean) phone.get(lobbyTables()[1], "occupied"));
        phone.choose("Back");
        phone.waitForTitle("Games");
        // Leaving the Games page drops the GameScreen instance.
        assertNull(phone.get("GameScreen", "instance"));
    }

    private Object seat(int slot) {
        return ((Object[]) phone.get(phone.screen(), "slots"))[slot];
    }

    /**
     * Job 58: the card table (mode 1) with bob as the other player: sitting and standing, bob
     * starting, a play, passes, the scores, chat; then alone, the stake, starting and leaving
     * during the game.
     */
    @Test
    public void theCardTableIsPlayedInTurns() {
        // bob opens the cards mode and sits at cards-1 before anna enters, so she finds him at
        // that table.
        bob.send(302, 39, 0, "cards");
        bob.await(302, 39, 5000);
        bob.send(3403, 39, "cards-1", "bob");
        bob.await(3403, 39, 5000);
        mode("Card room");
        phone.key(Phone.FIRE);
        phone.waitFor("the table", () -> phone.get(phone.screen(), "slots") != null && seats().equals("anna,bob"));
        // Sit (ready), stand, sit again.
        for (boolean ready : new boolean[] {true, false, true}) {
            // Each FIRE toggles anna's ready mark: true, false, then true again.
            phone.key(Phone.FIRE);
            phone.waitFor("ready " + ready, () -> (Boolean) phone.get(seat(0), "marked") == ready);
        }
        bob.send(3406, 39, "cards-1", "bob");
        // bob's start (3406/39) comes back with the table name and bob's 13 cards.
        Payload deal = bob.await(3406, 39, 5000);
        deal.readText();
        byte[] bobs = deal.readBytes();
        assertEquals(13, bobs.length);
        phone.waitFor("anna's hand", () -> phone.get(phone.screen(), "session") != null);
        Object table = phone.get(phone.screen(), "session");
        assertEquals(13, ((Vector) phone.get(table, "hand")).size());
        // bob plays one card, his first, as the "1, card" at the end; anna's own play must carry 1
        // in the same field.
        bob.send(3408, 39, "cards-1", "bob", 0, 1, bobs[0]);
        phone.waitFor("anna's turn", () -> "anna".equals(phone.get(table, "currentPlayer")));
        // UP picks a card and FIRE plays it; the play leaves 12 cards in anna's hand.
        phone.key(Phone.UP).key(Phone.FIRE);
        server.Record play = server.waitFor(r -> r.is(3408, 39) && "anna".equals(r.user), 5000);
        assertEquals(1, play.fields.get(3));
        phone.waitFor("the play on the table", () -> ((Vector) phone.get(table, "hand")).size() == 12);
        bob.send(3407, 39, "cards-1", "bob");
        // After bob's 3407/39, a new round starts with anna's turn and no last play.
        phone.waitFor("a new round", () -> "anna".equals(phone.get(table, "currentPlayer"))
                && phone.get(table, "lastPlay") == null);
        // The right soft key gives the turn to bob without a play.
        phone.key(Phone.RIGHT_SOFT);
        phone.waitFor("bob's turn", () -> "bob".equals(phone.get(table, "currentPlayer")));
        // Four head fields plus bob's 12 remaining cards make 16 elements; card i goes to rest[3 +
        // i], so cards 1 to 12 fill 4 to 15.
        Object[] rest = new Object[4 + bobs.length - 1];
        rest[0] = "cards-1";
        rest[1] = "bob";
        rest[2] = 2;
        rest[3] = bobs.length - 1;
        for (int i = 1; i < bobs.length; i++) {
            rest[3 + i] = bobs[i];
        }
        bob.send(3408, 39, rest);
        // bob plays all his remaining cards, his hand empties and the scores follow.
        phone.waitFor("the scores", () -> "Scores: bob: 100 anna: -100".equals(phone.popup().trim()));
        bob.await(3414, 39, 5000);
        phone.key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        phone.waitFor("the seats again", () -> phone.get(phone.screen(), "session") == null && seats().equals("anna,bob"));
        // anna's seat shows 9900 after her -100 score.
        assertEquals(9900L, phone.get(seat(0), "money"));
        phone.choose("Chat");
        phone.type("hi").key(Phone.FIRE);
        Payload line = bob.await(3411, 39, 5000);
        assertEquals("cards-1", line.readText());
        assertEquals("anna", line.readText());
        assertEquals("hi", line.readText());
        // Her chat line appears in the table's prompt as "anna: hi".
        phone.waitFor("the line shown", () -> "anna: hi".equals(phone.get(phone.get(phone.screen(), "prompt"), "text")));
        // Alone at the table, anna is its host: the stake, then a game she starts and leaves.
        bob.send(3409, 39, "cards-1", "bob", false);
        phone.waitFor("anna alone", () -> seats().equals("anna") && "anna".equals(phone.get(phone.screen(), "hostName")));
        phone.choose("Set bet");
        phone.type("500").key(Phone.FIRE);
        phone.waitFor("the stake", () -> (Long) phone.get(phone.screen(), "stake") == 500L);
        // bob sits again (3403/39) and marks ready (3405/39); the host's FIRE then deals.
        bob.send(3403, 39, "cards-1", "bob");
        bob.send(3405, 39, "cards-1", "bob");
        phone.waitFor("bob ready", () -> seats().equals("anna,bob") && (Boolean) phone.get(seat(1), "marked"));
        phone.key(Phone.FIRE);
        phone.waitFor("the deal", () -> phone.get(phone.screen(), "session") != null);
        phone.choose("Leave");
        phone.waitForPopup("Leave this table?");
        phone.key(Phone.LEFT_SOFT);
        phone.waitForTitle("Games");
        // Leaving during a game sends 3409/39 with true as its third field.
        assertEquals(true, server.waitFor(r -> r.is(3409, 39) && "anna".equals(r.user), 5000).fields.get(2));
        Payload end = bob.await(3414, 39, 5000);
        // The end record's fields are read in order; only the names and the two money changes are
        // checked: -500 for anna and +500 for bob.
        end.readText();
        end.readByte();
        end.readInt();
        assertEquals("anna", end.readText());
        assertEquals("bob", end.readText());
        end.readInt();
        assertEquals(-500L, end.readLong());
        assertEquals(500L, end.readLong());
    }

    /** In the arrange game's lobby: bob sits down and is ready, anna starts and gets her 13 cards. */
    private void bobSitsReadyAndAnnaDeals() {
        bob.send(3603, 36, "arrange-1", "bob");
        bob.send(3604, 36, "arrange-1", "bob");
        // Waits until both seats are listed and the second, bob's, is marked ready.
        phone.waitFor("bob ready", () -> ((Vector) phone.get("ListCanvas", "items")).size() == 2
                && (Boolean) phone.get(lobbySeat(1), "marked"));
        phone.key(Phone.FIRE);
        // anna's own seat here is the first, since bob sat after her, and the deal gives it 13
        // tiles.
        phone.waitFor("the deal", () -> tiles(lobbySeat(0)) == 13);
    }

    /** The seats of the arrange-and-compare table (ListCanvas), in the order the server sent them. */
    private Object lobbySeat(int i) {
        return ((Vector) phone.get("ListCanvas", "items")).elementAt(i);
    }

    private int tiles(Object seat) {
        // Counts the cards shown at a seat; a hidden hand counts 0.
        return ((Vector) phone.get(seat, "topTiles")).size();
    }

    /**
     * Job 59: the arrange-and-compare game (mode 2): anna ready, bob's start, both hands
     * submitted and compared; then as the host anna sends bob away, starts a game with him that
     * he leaves, and one she leaves.
     */
    @Test
    public void handsAreSubmittedAndCompared() {
        // bob opens the arrange lobby and sits at arrange-1 before anna, so he holds seat 0 and
        // she holds seat 1.
        bob.send(3602, 36, "arrange");
        bob.await(3602, 36, 5000);
        bob.send(3603, 36, "arrange-1", "bob");
        bob.await(3603, 36, 5000);
        mode("Arrange cards");
        phone.key(Phone.FIRE);
        phone.waitFor("the table", () -> phone.get("ListCanvas", "items") != null
                && ((Vector) phone.get("ListCanvas", "items")).size() == 2
                && "anna".equals(phone.get(phone.get("ListCanvas", "userCard"), "name")) && centre() != null);
        phone.key(Phone.FIRE);
        // Ready is 3604/36, and its second field names anna.
        assertEquals("anna", server.waitFor(r -> r.is(3604, 36), 5000).fields.get(1));
        phone.waitFor("anna ready", () -> (Boolean) phone.get(lobbySeat(1), "marked"));
        bob.send(3606, 36, "arrange-1", "bob");
        phone.waitFor("the deal", () -> tiles(lobbySeat(1)) == 13 && (Boolean) phone.get("ListCanvas", "playing"));
        // bob's seat shows none of his cards before the compare.
        assertEquals("only her own cards", 0, tiles(lobbySeat(0)));
        phone.key(Phone.FIRE);
        // FIRE submits anna's arranged hand of 13 cards in the third field of 3607/36.
        server.Record sent = server.waitFor(r -> r.is(3607, 36), 5000);
        assertEquals(13, ((byte[]) sent.fields.get(2)).length);
        // bob submits the 13 cards that the tables sent him.
        bob.send(3607, 36, "arrange-1", "bob", bobsArrangeCards());
        phone.waitFor("the scores", () -> phone.popup() != null && phone.popup().startsWith("Scores:"));
        // Either player can win the deal, so both score lines are accepted.
        assertTrue(phone.popup(), phone.popup().matches("Scores: (bob: \\+100 anna: -100|bob: -100 anna: \\+100)"));
        bob.await(3609, 36, 5000);
        // After the compare, bob's hand is opened and shows all 13 cards.
        assertTrue("bob's hand shown", (Boolean) phone.get(lobbySeat(0), "open"));
        assertEquals(13, tiles(lobbySeat(0)));
        phone.key(Phone.FIRE);
        phone.waitFor("the hands cleared", () -> phone.popup() == null && tiles(lobbySeat(1)) == 0
                && tiles(lobbySeat(0)) == 0);
        // bob leaves, comes back and is sent away by anna, now the host.
        bob.send(3608, 36, "arrange-1", "bob", false);
        phone.waitFor("anna alone", () -> ((Vector) phone.get("ListCanvas", "items")).size() == 1);
        bob.send(3603, 36, "arrange-1", "bob");
        phone.waitFor("bob back", () -> ((Vector) phone.get("ListCanvas", "items")).size() == 2);
        phone.choose("Kick");
        phone.choose("bob");
        assertEquals("bob", server.waitFor(r -> r.is(3605, 36), 5000).fields.get(2));
        bob.await(3602, 36, 5000);
        phone.waitFor("bob gone", () -> ((Vector) phone.get("ListCanvas", "items")).size() == 1);
        // anna now holds the first seat, which bobSitsReadyAndAnnaDeals checks.
        bobSitsReadyAndAnnaDeals();
        // bob leaves during the game: anna wins his stake and his seat goes; then she leaves one.
        bob.send(3608, 36, "arrange-1", "bob", false);
        // bob left during the game, so anna scores +100 alone and his seat is removed.
        phone.waitForPopup("Scores: anna: +100").key(Phone.FIRE);
        phone.waitFor("bob's seat gone", () -> ((Vector) phone.get("ListCanvas", "items")).size() == 1);
        bobSitsReadyAndAnnaDeals();
        phone.choose("Back");
        phone.waitForPopup("Quit this game?");
        // The left soft key confirms quitting, which sends 3608/36 with true and returns to the
        // lobby.
        phone.key(Phone.LEFT_SOFT);
        phone.waitFor("the lobby", () -> ((Vector) phone.get(phone.screen(), "items")).elementAt(0).getClass().getName()
                .equals("ItemGrid"));
        assertEquals(true, server.waitFor(r -> r.is(3608, 36) && "anna".equals(r.user), 5000).fields.get(2));
        Payload end = bob.await(3609, 36, 5000);
        assertEquals("arrange-1", end.readText());
        end.readInt();
        assertEquals("bob", end.readText());
        end.readInt();
        // The long after bob's name in the end record is 100.
        assertEquals(100L, end.readLong());
    }

    /** bob's view of the hand-of-cards table: {turn, centre command, own hand}. */
    private Object[] bobsHandTable() {
        // Skips the fields before the turn: table name, a long, n names, then three lists of n
        // values (longs, booleans, ints), each with its own count read and ignored, and a boolean.
        Payload t = bob.await(4503, 45, 5000);
        t.readText();
        t.readLong();
        int n = t.readInt();
        for (int i = 0; i < n; i++) {
            t.readText();
        }
        t.readInt();
        for (int i = 0; i < n; i++) {
            t.readLong();
        }
        t.readInt();
        for (int i = 0; i < n; i++) {
            t.readBool();
        }
        t.readInt();
        for (int i = 0; i < n; i++) {
            t.readInt();
        }
        t.readBool();
        // Returns the turn, the centre command and bob's own cards, in that order.
        return new Object[] {t.readText(), t.readInt(), t.readBytes()};
    }

    private int handSize() {
        // Counts the cards shown at anna's own seat on the hand-game table.
        return ((Vector) phone.get(phone.get("HandGameTable", "ownSeat"), "topTiles")).size();
    }

    private String centre() {
        Object key = phone.get(phone.screen(), "centerKey");
        // The label of the centre key, or null while that key is not there yet.
        return key == null ? null : (String) phone.get(key, "label");
    }

    /**
     * Job 60: the hand-of-cards game (mode 3): the stake while alone, ready, cards played in
     * turns with bob, done once the hand is empty, the scores, chat and leaving.
     */
    @Test
    public void cardsArePlayedUntilAHandIsDone() {
        mode("Card game");
        phone.key(Phone.FIRE);
        phone.waitFor("the table", () -> phone.get("HandGameTable", "seats") != null && centre() != null);
        // Entering the table sends 4503/45, whose first field is "hand-1".
        assertEquals("hand-1", server.waitFor(r -> r.is(4503, 45), 5000).fields.get(0));
        phone.choose("Set bet");
        phone.type("500").key(Phone.FIRE);
        phone.waitFor("the stake", () -> (Long) phone.get("HandGameTable", "stake") == 500L);
        // bob opens the hand mode and sits at hand-1, after which the centre offers Ready.
        bob.send(4502, 45, "hand");
        bob.send(4503, 45, "hand-1");
        phone.waitFor("bob seated", () -> ((Vector) phone.get("HandGameTable", "seats")).size() == 2
                && "Ready".equals(centre()));
        phone.key(Phone.FIRE);
        bob.send(4505, 45, "hand-1");
        // After anna's Ready and bob's 4505/45 the deal shows her hand of 5 cards.
        phone.waitFor("the deal", () -> (Boolean) phone.get("HandGameTable", "showHand") && handSize() == 5);
        for (int round = 0; round < 5; round++) {
            phone.waitFor("anna's turn", () -> "Play".equals(centre()));
            phone.key(Phone.UP).key(Phone.FIRE);
            // anna's hand goes from 5 down to 0, one card a round; after round r, 4 - r cards are
            // left.
            final int left = 4 - round;
            phone.waitFor("the card played", () -> handSize() == left);
            if (left > 0) {
                Object[] view;
                // Skips bob's table views until the centre command is 4507, his turn, then he
                // plays his first card; after anna's last card he does not play.
                do {
                    view = bobsHandTable();
                } while ((Integer) view[1] != 4507);
                bob.send(4507, 45, "hand-1", ((byte[]) view[2])[0]);
            }
        }
        // Exactly five 4507/45 plays came from anna, one for each round.
        assertEquals(5, server.received().stream().filter(r -> r.is(4507, 45) && "anna".equals(r.user)).count());
        phone.waitFor("done offered", () -> "Done".equals(centre()));
        phone.key(Phone.FIRE);
        // With a stake of 500, anna wins bob's stake.
        phone.waitForPopup("Scores: anna: +500 bob: -500");
        phone.key(Phone.FIRE);
        phone.waitFor("the table again", () -> phone.popup() == null && !(Boolean) phone.get("HandGameTable", "showHand"));
        phone.choose("Chat");
        phone.type("gg").key(Phone.FIRE);
        Payload line = bob.await(4515, 45, 5000);
        assertEquals("hand-1", line.readText());
        assertEquals("anna", line.readText());
        assertEquals("gg", line.readText());
        phone.waitFor("the line at anna's seat", () -> "gg".equals(phone.get(phone.get("HandGameTable", "ownSeat"), "message")));
        phone.choose("Back");
        phone.waitFor("the lobby", () -> ((Vector) phone.get(phone.screen(), "items")).elementAt(0).getClass().getName()
                .equals("ItemGrid"));
        // Leaving the table sends 4512/45 with false as its second field.
        assertEquals(false, server.waitFor(r -> r.is(4512, 45), 5000).fields.get(1));
    }

    /** Moves the board's cursor to a place (column, row). */
    private void cursorTo(int col, int row) {
        int cx = (Integer) phone.get("PlayerSeat", "centerX");
        int cy = (Integer) phone.get("PlayerSeat", "centerY");
        // Places are 23 pixels apart from the seat's centre, so the cursor's cell is (cursor -
        // centre) / 23; a cursorX of centerX + 46 gives column 2, and cursorTo(0, row) then
        // presses LEFT twice.
        int x = ((Integer) phone.get("GameBoardCanvas", "cursorX") - cx) / 23;
        int y = ((Integer) phone.get("GameBoardCanvas", "cursorY") - cy) / 23;
        phone.keys(col < x ? Phone.LEFT : Phone.RIGHT, Math.abs(col - x));
        phone.keys(row < y ? Phone.UP : Phone.DOWN, Math.abs(row - y));
    }

    private int[][] board() {
        // The selected item's shape is the 6×6 board; -1 marks the empty place.
        return (int[][]) phone.get(phone.get("GameBoardCanvas", "selectedItem"), "shape");
    }

    /**
     * Job 61: the 6×6 board game (mode 5): the stake while alone, ready, an empty place refused
     * as a source by the program and a taken place refused as a target by the server, the board
     * completed by a move, the scores, chat and leaving.
     */
    @Test
    public void aBoardIsCompletedWithMovesAndIllegalPicksAreRefused() {
        // Set before the mode is chosen, so the table sees it when it is built.
        System.setProperty("lobby.boardMoves", "1");
        mode("Board game");
        phone.key(Phone.FIRE);
        phone.waitFor("the table", () -> phone.get("GameBoardCanvas", "items") != null && centre() != null);
        phone.choose("Set bet");
        phone.type("200").key(Phone.FIRE);
        phone.waitFor("the stake", () -> (Long) phone.get("GameBoardCanvas", "stake") == 200L);
        bob.send(4701, 47, "board");
        bob.send(4702, 47, "board-1");
        bob.send(4704, 47, "board-1");
        phone.waitFor("bob ready", () -> ((Vector) phone.get("GameBoardCanvas", "items")).size() == 2);
        phone.key(Phone.FIRE);
        phone.waitFor("the game", () -> (Boolean) phone.get("GameBoardCanvas", "isPlaying"));
        // the seconds left are drawn in the middle of the body, not in its corner
        Object canvas = phone.get("App", "boardView");
        int width = (Integer) phone.get("CanvasForm", "screenWidth");
        int body = (Integer) phone.get("CanvasForm", "screenHeight") - (Integer) phone.get("CanvasForm", "barHeight")
                - (Integer) phone.get("App", "headerHeight");
        // The 30-pixel timer is centred: with a width of 240 its x is (240 - 30) / 2 = 105, and
        // its y is centred the same way in the body below the header and above the bar.
        assertEquals((width - 30) / 2, phone.get(canvas, "timerX"));
        assertEquals((body - 30) / 2, phone.get(canvas, "timerY"));
        int hole = -1;
        for (int i = 0; i < 36; i++) {
            // Scans the 36 places row by row, with row i / 6 and column i % 6; the last -1 found
            // wins.
            if (board()[i / 6][i % 6] == -1) {
                hole = i;
            }
        }
        // Place 34 is row 5, column 4 and place 29 is row 4, column 5; both are beside the corner
        // (5, 5), so one slide from there completes the board.
        assertTrue("one slide from done", hole == 34 || hole == 29);
        // An empty place is no source: nothing is held or sent.
        cursorTo(hole % 6, hole / 6);
        phone.key(Phone.FIRE);
        // FIRE on the empty place holds nothing, and no move goes out.
        assertFalse((Boolean) phone.get("GameBoardCanvas", "isHolding"));
        // A taken place is no target: the server refuses the move.
        cursorTo(0, 0);
        phone.key(Phone.FIRE);
        phone.waitFor("a tile held", () -> (Boolean) phone.get("GameBoardCanvas", "isHolding"));
        cursorTo(1, 0);
        // The target (1, 0) is taken, so the server refuses the move sent with the table and both
        // places.
        phone.key(Phone.FIRE);
        server.Record refused = server.waitFor(r -> r.is(4711, 47), 5000);
        assertEquals(java.util.Arrays.asList("board-1", 0, 0, 1, 0), refused.fields);
        assertEquals("only one move went out", 1, server.received().stream().filter(r -> r.is(4711, 47)).count());
        // Gives the refusal time to come back, after which both tiles must still be where they
        // were.
        Phone.pause(500);
        assertEquals(0, board()[0][0]);
        assertEquals(1, board()[0][1]);
        phone.choose("Chat");
        phone.type("nearly").key(Phone.FIRE);
        Payload line = bob.await(4710, 47, 5000);
        assertEquals("board-1", line.readText());
        assertEquals("anna", line.readText());
        assertEquals("nearly", line.readText());
        cursorTo(5, 5);
        // Takes the corner tile and drops it into the hole, which completes the board and brings
        // the scores.
        phone.key(Phone.FIRE);
        cursorTo(hole % 6, hole / 6);
        phone.key(Phone.FIRE);
        phone.waitForPopup("Scores: anna: +200 bob: -200");
        phone.key(Phone.FIRE);
        phone.waitFor("the table again", () -> phone.popup() == null && !(Boolean) phone.get("GameBoardCanvas", "isPlaying"));
        phone.choose("Back");
        phone.waitFor("the lobby", () -> ((Vector) phone.get(phone.screen(), "items")).elementAt(0).getClass().getName()
                .equals("ItemGrid"));
        // Leaving the board table sends 4707/47 with false as its second field.
        assertEquals(false, server.waitFor(r -> r.is(4707, 47), 5000).fields.get(1));
    }

    /** bob's cards from the arrange-and-compare tables he was sent, once they are dealt. */
    private byte[] bobsArrangeCards() {
        while (true) {
            Payload t = bob.await(3603, 36, 5000);
            t.readText();
            t.readLong();
            // n is the number of names; every later list repeats it after its own count, which is
            // read and ignored.
            int n = t.readInt();
            int me = -1;
            for (int i = 0; i < n; i++) {
                // bob's index among the names selects his hand from the n hands at the end of the
                // record.
                if (t.readText().equals("bob")) {
                    me = i;
                }
            }
            t.readInt();
            for (int i = 0; i < n; i++) {
                t.readLong();
            }
            for (int list = 0; list < 2; list++) {
                t.readInt();
                for (int i = 0; i < n; i++) {
                    if (list == 0) {
                        t.readBool();
                    } else {
                        t.readInt();
                    }
                }
            }
            t.readBool();
            t.readBool();
            for (int list = 0; list < 3; list++) {
                t.readInt();
                for (int i = 0; i < n; i++) {
                    t.readBool();
                }
            }
            t.readInt();
            byte[] mine = null;
            for (int i = 0; i < n; i++) {
                byte[] cards = t.readBytes();
                if (i == me) {
                    mine = cards;
                }
            }
            // Tables sent before the deal carry no 13-card hand for bob, so the loop waits for the
            // next table.
            if (mine != null && mine.length == 13) {
                return mine;
            }
        }
    }
}
