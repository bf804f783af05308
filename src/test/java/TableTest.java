import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import server.Payload;
import server.Server;

/**
 * The card tables against the stand-in, with a second user (bob) as the other player: the poker
 * table list (stake picker), the poker room, and the seat-based table. The program is driven
 * through its own keys and menus from the Games page.
 */
public class TableTest extends StandIn {

    protected void prepare() {
        // carl is the third player for the last hand of the poker test.
        server.addAccount("carl", "secret3");
    }

    @Before
    public void setUp() throws Exception {
        // Every test here starts on the Games page with bob online.
        onGamesPage();
    }

    /**
     * anna chats from the table's Chat key (its right key sends), bob gets the line and answers
     * with answer (id/service fields), which anna sees.
     */
    private void chat(int id, int service, String table, Object... answer) {
        // The first RIGHT_SOFT opens the chat line and the second sends it.
        phone.key(Phone.RIGHT_SOFT).type("hi bob").key(Phone.RIGHT_SOFT);
        // bob gets the table, the sender and the text, in that order.
        Payload line = bob.await(id, service, 5000);
        assertEquals(table, line.readText());
        assertEquals("anna", line.readText());
        assertEquals("hi bob", line.readText());
        bob.send(id, service, answer);
        phone.waitForPopup("bob: hello anna").key(Phone.FIRE);
    }

    /** Fixes the stand-in's next shuffles (the same seed deals the same cards). */
    private void seed(long seed) throws Exception {
        // Private fields are reached by reflection, so renaming "tables" or "random" in the server
        // breaks seed() only at run time.
        Field tables = Server.class.getDeclaredField("tables");
        tables.setAccessible(true);
        Object relay = tables.get(server);
        Field random = relay.getClass().getDeclaredField("random");
        random.setAccessible(true);
        ((Random) random.get(relay)).setSeed(seed);
    }

    // ---- poker

    private int roomState() {
        return (Integer) phone.get("RoomScreen", "state");
    }

    private void waitRoomState(int state) {
        // No popup is required too, so the next keys reach the room and not a notice.
        phone.waitFor("room state " + state, () -> roomState() == state && phone.popup() == null);
    }

    /**
     * The entry of a table screen's players whose part (its seat card or thread info) has this
     * name in field.
     */
    private Object find(String screen, String part, String field, String name) {
        Vector players = (Vector) phone.get(phone.get(screen, "instance"), "players");
        for (int i = 0; i < players.size(); i++) {
            // equals is called on name, so a part without this field gives no exception.
            if (name.equals(phone.get(phone.get(players.elementAt(i), part), field))) {
                return players.elementAt(i);
            }
        }
        return null;
    }

    /** The poker room's seat with this name (its PlayerSeat). */
    private Object seat(String name) {
        Object player = find("RoomScreen", "seat", "name", name);
        return player == null ? null : phone.get(player, "seat");
    }

    /** Reads a poker packet's seat list, returning the named seat's chips. */
    private static long chipsOf(Payload p, String name) {
        long chips = -1;
        // Every field of every seat is read to stay in step; chips is the third. -1 means the name
        // was not in the list.
        for (int n = p.readInt(); n > 0; n--) {
            String seat = p.readText();
            p.readInt();
            p.readInt();
            long c = p.readLong();
            p.readLong();
            p.readLong();
            p.readBool();
            p.readBool();
            p.readInt();
            p.readText();
            p.readBytes();
            p.readLong();
            p.readInt();
            if (seat.equals(name)) {
                chips = c;
            }
        }
        return chips;
    }

    /** Opens the poker table list from the Games page. */
    private void openTables() {
        chooseGame("Poker");
        phone.waitForTitle("Tables");
    }

    /** Sets the buy-in (Menu, Set buy-in) and joins the selected table. */
    private void join(String buyIn) {
        phone.choose("Set buy-in").type(buyIn).key(Phone.LEFT_SOFT);
        phone.waitForPopup("Buy-in set to " + buyIn).key(Phone.FIRE);
        phone.key(Phone.FIRE);
        phone.waitForTitle("Game room");
    }

    /** Opens the room's action menu on the user's turn and chooses an entry. */
    private void bet(String entry) {
        waitRoomState(4);
        phone.key(Phone.FIRE).choose(entry);
    }

    @Test
    public void theTableListRefreshesShowsRecordsAndJoinsWithABuyInInRange() {
        // bob sits at Table 1 with 300 in a 200 to 2000 range before anna opens the list, so the
        // first list already shows him.
        bob.send(4202, 42, "Table 1", "bob", 300L, 200L, 2000L);
        bob.await(4202, 42, 5000);
        openTables();
        PokerTableRowView rows = new PokerTableRowView();
        assertEquals(3, rows.length());
        assertEquals("a new list shows bob at table 1", 1, rows.count(0));
        // anna has 5000 to start.
        assertEquals(5000L, phone.get(phone.screen(), "money"));
        // bob leaves, but the list keeps him until Refresh sends 3416/39.
        bob.send(4207, 42, "Table 1", "bob", false);
        bob.await(4207, 42, 5000);
        phone.choose("Refresh");
        assertNotNull(server.waitFor(r -> r.is(3416, 39) && "anna".equals(r.user), 5000));
        phone.waitFor("the refreshed list", () -> new PokerTableRowView().count(0) == 0);
        phone.choose("Records");
        phone.waitForTitle("Records");
        assertEquals("Hands played: 0", phone.lines().get(0));
        phone.key(Phone.RIGHT_SOFT);
        phone.waitForTitle("Tables");
        // out of the row's range, or over the user's money: refused by the client, nothing sent
        phone.choose("Set buy-in").type("50").key(Phone.LEFT_SOFT);
        phone.waitForPopup("The amount must be in the range (200$ - 2000$)").key(Phone.FIRE);
        // CLEAR twice removes "50". CLEAR four times below removes "3000".
        phone.keys(Phone.CLEAR, 2).type("3000").key(Phone.LEFT_SOFT);
        phone.waitForPopup("The amount must be in the range (200$ - 2000$)").key(Phone.FIRE);
        // Refused amounts leave the buy-in at its lowest, 200.
        assertEquals(200L, phone.get("PokerTablesScreen", "buyIn"));
        phone.keys(Phone.CLEAR, 4).type("600").key(Phone.LEFT_SOFT);
        phone.waitForPopup("Buy-in set to 600").key(Phone.FIRE);
        // Join sends the amount with the row chosen now: the server refuses it for table 3
        phone.keys(Phone.DOWN, 2).key(Phone.FIRE);
        phone.waitForPopup("The buy-in at Table 3 is 5000 to 5000.").key(Phone.FIRE);
        assertEquals("Tables", phone.title());
        phone.keys(Phone.UP, 2).key(Phone.FIRE);
        phone.waitForTitle("Game room");
        assertNotNull(server.waitFor(r -> r.is(4202, 42) && "anna".equals(r.user) && "Table 1".equals(r.fields.get(0))
                && Long.valueOf(600).equals(r.fields.get(2)), 5000));
        assertEquals(600L, phone.get(seat("anna"), "chips"));
        // 5000 less the 600 bought in is 4400.
        assertEquals(4400L, phone.get(seat("anna"), "money"));
        assertEquals(1, roomState());
    }

    /** The picker's rows as the program holds them. */
    private final class PokerTableRowView {
        private final Object[] items = (Object[]) phone.get(phone.get(phone.screen(), "list"), "items");

        int length() {
            return items.length;
        }

        int count(int row) {
            return (Integer) phone.get(items[row], "count");
        }
    }

    @Test
    public void aPokerRoomPlaysHandsToTheShowdownAndAFoldChatsBuysInAgainAndIsLeft() throws Exception {
        openTables();
        join("500");
        bob.send(4202, 42, "Table 1", "bob", 500L, 200L, 2000L);
        bob.await(4202, 42, 5000);
        phone.waitFor("bob seated", () -> seat("bob") != null);

        // hand 1: anna deals; bob (small blind) calls, anna checks, bets on the flop, the showdown.
        // Seed 3 deals anna (seated first, dealt first) a high card and bob three sixes.
        seed(3);
        phone.key(Phone.FIRE);
        waitRoomState(2);
        bob.send(4203, 42, "Table 1", "bob");
        Payload deal = bob.await(4211, 42, 5000);
        // bob pays the small blind: 500 - 10 = 490. The deal names him with 10.
        assertEquals(490L, chipsOf(deal, "bob"));
        assertEquals("Table 1", deal.readText());
        deal.readText();
        assertEquals("bob", deal.readText());
        assertEquals(10L, deal.readLong());
        phone.waitFor("anna's cards", () -> ((byte[]) phone.get(seat("anna"), "rawTiles")).length == 2);
        bob.send(4206, 42, "Table 1", "bob", 0L, 0);
        // With bob's call the blinds are even, so entry 1 checks.
        bet("1.Call");
        bob.await(4206, 42, 5000);
        Payload flop = bob.await(4212, 42, 5000);
        assertEquals("Table 1", flop.readText());
        assertEquals("anna checked", "anna", flop.readText());
        bob.send(4206, 42, "Table 1", "bob", 50L, 1);
        bet("2.Raise");
        phone.type("10").key(Phone.RIGHT_SOFT);
        phone.waitForPopup("The minimum is 50").key(Phone.FIRE);
        phone.keys(Phone.CLEAR, 2).type("9999").key(Phone.RIGHT_SOFT);
        // 480 is anna's 500 less the 20 big blind she has in; 50 is bob's bet.
        phone.waitForPopup("The maximum is 480").key(Phone.FIRE);
        phone.keys(Phone.CLEAR, 4).type("100").key(Phone.RIGHT_SOFT);
        assertNotNull(server.waitFor(r -> r.is(4206, 42) && "anna".equals(r.user) && Long.valueOf(100).equals(r.fields.get(2))
                && Integer.valueOf(1).equals(r.fields.get(3)), 5000));
        // The refused amounts sent nothing: exactly one raise packet.
        assertEquals(1L, server.received().stream().filter(r -> r.is(4206, 42) && "anna".equals(r.user)
                && Integer.valueOf(1).equals(r.fields.get(3))).count());
        bob.send(4206, 42, "Table 1", "bob", 0L, 0);
        // Turn and river: bob checks and anna's entry 1 checks.
        for (int street = 0; street < 2; street++) {
            bob.await(4212, 42, 5000);
            bob.send(4206, 42, "Table 1", "bob", 0L, 0);
            bet("1.Call");
        }
        bob.await(4213, 42, 5000);
        waitRoomState(6);
        // The pot is 240: 20 each before the flop and 100 each on it. bob has 380 + 240 = 620,
        // anna 500 - 120 = 380.
        assertEquals("bob won the pot", 240L, phone.get(seat("bob"), "winnings"));
        assertEquals("with three of a kind", 4, phone.get(seat("bob"), "handRank"));
        assertEquals(0L, phone.get(seat("anna"), "winnings"));
        assertEquals(620L, phone.get(seat("bob"), "chips"));
        assertEquals(380L, phone.get(seat("anna"), "chips"));

        // chat, both ways
        waitRoomState(1);
        chat(4205, 42, "Table 1", "Table 1", "bob", "hello anna");

        // hand 2: anna, now the small blind, folds; bob wins the blinds
        phone.key(Phone.FIRE);
        bob.send(4203, 42, "Table 1", "bob");
        bet("4.Fold");
        Payload folded = bob.await(4214, 42, 5000);
        assertEquals("Table 1", folded.readText());
        assertEquals("anna", folded.readText());
        bob.await(4213, 42, 5000);
        waitRoomState(6);
        // bob's 30 is the two blinds, 10 + 20.
        assertEquals(30L, phone.get(seat("bob"), "winnings"));
        assertEquals(true, phone.get(seat("anna"), "folded"));

        // hand 3: bob goes all in, anna calls with all she has and loses: she is asked to buy in
        waitRoomState(1);
        // Reseeded so this deal is known too.
        seed(3);
        phone.key(Phone.FIRE);
        bob.send(4203, 42, "Table 1", "bob");
        bob.await(4211, 42, 5000);
        bob.send(4206, 42, "Table 1", "bob", 0L, 3);
        bet("1.Call");
        bob.await(4213, 42, 5000);
        // State 7 comes with the buy-in prompt, so here a popup is required.
        phone.waitFor("the buy-in prompt", () -> roomState() == 7 && phone.popup() != null);
        assertEquals("You have no chips left at Table 1: buy in to play on.", phone.popup());
        phone.key(Phone.FIRE);
        assertEquals(0L, phone.get(seat("anna"), "chips"));
        phone.key(Phone.FIRE).type("100").key(Phone.RIGHT_SOFT);
        // 100 is under the 200 minimum. CLEAR three times removes it.
        phone.waitForPopup("Amount out of range (200 > 2000)").key(Phone.FIRE);
        phone.keys(Phone.CLEAR, 3).type("300").key(Phone.RIGHT_SOFT);
        phone.waitForPopup("Amount sent: 300").key(Phone.FIRE);
        Payload buyIn = bob.await(4209, 42, 5000);
        assertEquals("Table 1", buyIn.readText());
        assertEquals("anna", buyIn.readText());
        assertEquals(300L, buyIn.readLong());
        waitRoomState(1);
        assertEquals(300L, phone.get(seat("anna"), "chips"));

        // leaving between hands: no question, the room closes for anna and bob sees her go
        phone.key(Phone.LEFT_SOFT);
        phone.waitForTitle("Tables");
        Payload left = bob.await(4207, 42, 5000);
        assertEquals("Table 1", left.readText());
        assertEquals("anna", left.readText());

        // bob and carl play a hand; anna sits down during it and sees its flop
        Peer carl = new Peer(server.port());
        carl.login("carl", "secret3");
        carl.send(4202, 42, "Table 1", "carl", 500L);
        bob.send(4203, 42, "Table 1", "bob");
        carl.send(4203, 42, "Table 1", "carl");
        Payload hand = carl.await(4211, 42, 5000);
        chipsOf(hand, "carl");
        hand.readText();
        hand.readText();
        // Who acts first is read from the deal, not assumed.
        String first = hand.readText();
        join("500");
        phone.waitFor("anna seated", () -> seat("anna") != null && seat("carl") != null);
        (first.equals("bob") ? bob : carl).send(4206, 42, "Table 1", first, 0L, 0);
        // Waiting for the first action's relay keeps the second in order.
        carl.await(4206, 42, 5000);
        String second = first.equals("bob") ? "carl" : "bob";
        (first.equals("bob") ? carl : bob).send(4206, 42, "Table 1", second, 0L, 0);
        // Three cards on the table mean anna, seated mid-hand, sees the flop.
        phone.waitFor("the flop", () -> ((Vector) phone.get(phone.get("RoomScreen", "instance"), "cardsOnTable")).size() == 3);
        // carl is closed here because stopStandIn closes only bob.
        carl.close();
    }

    // ---- the seat-based table

    private int tableState() {
        return (Integer) phone.get("TableScreen", "uiState");
    }

    private void waitTableState(int state) {
        phone.waitFor("table state " + state, () -> tableState() == state && phone.popup() == null);
    }

    /** The seat-based table's player with this name (its TablePlayer). */
    private Object player(String name) {
        return find("TableScreen", "info", "name", name);
    }

    private long money(String name) {
        return (Long) phone.get(phone.get(player(name), "info"), "money");
    }

    /** Presses a key; the program prints no exception meanwhile. */
    private void keyWithoutError(int code) {
        // The key's output on System.err is caught, and the stream is restored in finally even
        // when the key throws.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream out = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            phone.key(code);
        } finally {
            System.setErr(out);
        }
        assertFalse(err.toString(), err.toString().contains("Exception"));
    }

    /** anna's money after a comparison with this result (-1 the player won, 1 the owner). */
    private static long after(long before, long stake, int result, boolean owner) {
        int won = owner ? result : -result;
        // The winner gets the stake less a tenth, the loser pays it, and a tie changes nothing:
        // after(5000, 200, -1, false) is 5180.
        return won > 0 ? before + stake - stake / 10 : won < 0 ? before - stake : before;
    }

    @Test
    public void aSeatBasedTableIsPlayedAsAPlayerAndAsItsOwner() {
        // bob owns table 1: anna sits down, chats, gets ready for his stake and plays a round, then
        // one she leaves
        bob.send(402, 35, "", "1");
        bob.await(402, 35, 5000);
        chooseGame("Card table");
        phone.waitForTitle("Card table");
        assertNotNull(player("bob"));
        Payload joined = bob.await(410, 35, 5000);
        assertEquals("1", joined.readText());
        assertEquals("anna", joined.readText());
        // State 2 waits for anna to get ready.
        waitTableState(2);
        chat(415, 35, "1", "1", "hello anna");
        bob.send(407, 35, "1", 200L);
        bob.await(407, 35, 5000);
        phone.waitForPopup("Stake 200").key(Phone.FIRE);
        phone.key(Phone.FIRE);
        Payload ready = bob.await(403, 35, 5000);
        ready.readText();
        assertEquals("anna", ready.readText());
        phone.waitFor("anna ready", () -> (Boolean) phone.get(phone.get(player("anna"), "info"), "ready"));
        bob.send(408, 35, "1");
        Payload dealt = bob.await(408, 35, 5000);
        dealt.readText();
        assertEquals(2, dealt.readBytes().length);
        assertEquals("anna plays first", "anna", dealt.readText());
        waitTableState(3);
        phone.key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        waitTableState(5);
        phone.key(Phone.FIRE);
        Payload drawn = bob.await(413, 35, 5000);
        drawn.readText();
        assertEquals("anna", drawn.readText());
        // Other players get 0 for a drawn card.
        assertEquals("bob does not see anna's card", 0, drawn.readByte());
        assertEquals("anna", drawn.readText());
        waitTableState(3);
        phone.key(Phone.FIRE);
        waitTableState(5);
        phone.key(Phone.RIGHT).key(Phone.FIRE);
        Payload turn = bob.await(416, 35, 5000);
        turn.readText();
        assertEquals("bob", turn.readText());
        waitTableState(6);
        bob.send(406, 35, "1", "anna");
        Payload paid = bob.await(406, 35, 5000);
        paid.readText();
        paid.readBytes();
        assertEquals("anna", paid.readText());
        assertEquals(3, paid.readBytes().length);
        assertEquals(200L, paid.readLong());
        int result = paid.readInt();
        waitTableState(8);
        // anna plays against bob, the owner, so her money follows after() with owner false.
        long annaMoney = after(5000, 200, result, false);
        assertEquals(annaMoney, money("anna"));
        assertEquals(3, ((Vector) phone.get(player("anna"), "cards")).size());
        // the round is over: the right key has nothing to do
        keyWithoutError(Phone.RIGHT_SOFT);
        // round 2: anna, ready again, has the first turn again; she leaves during it and pays the stake
        phone.key(Phone.FIRE);
        waitTableState(2);
        phone.key(Phone.FIRE);
        bob.await(403, 35, 5000);
        bob.send(408, 35, "1");
        bob.await(408, 35, 5000);
        waitTableState(3);
        phone.key(Phone.FIRE).key(Phone.RIGHT_SOFT);
        waitTableState(5);
        phone.key(Phone.LEFT_SOFT);
        phone.waitForPopup("Leave the table?").key(Phone.LEFT_SOFT);
        // Leaving during a round costs the stake.
        annaMoney -= 200;
        phone.waitForTitle("Games");
        Payload gone = bob.await(405, 35, 5000);
        gone.readText();
        assertEquals("anna", gone.readText());
        // bob leaves too, so anna is first at the next table and owns it.
        bob.send(405, 35, "1", 0);
        bob.await(405, 35, 5000);

        // anna sits down first and owns the table: stake, start, her draw, the pick, kick, leave
        chooseGame("Card table");
        phone.waitForTitle("Card table");
        // The money is the same at the new table.
        assertEquals("the server kept anna's money", annaMoney, money("anna"));
        bob.send(402, 35, "", "1");
        bob.await(402, 35, 5000);
        phone.waitFor("bob seated", () -> player("bob") != null);
        // Kick is in the owner's menu as soon as another player sits.
        assertTrue("Kick as soon as bob sits", phone.key(Phone.LEFT_SOFT).menu().contains("Kick"));
        long bobMoney = money("bob");
        // The menu entry is matched with its trailing space.
        phone.choose("Stake ").type("300").key(Phone.FIRE);
        phone.waitForPopup("Stake 300").key(Phone.FIRE);
        Payload stake = bob.await(407, 35, 5000);
        stake.readText();
        assertEquals(300L, stake.readLong());
        bob.send(403, 35, "1");
        // State 1, after bob is ready, lets the owner start.
        waitTableState(1);
        phone.key(Phone.FIRE);
        Payload deal = bob.await(408, 35, 5000);
        deal.readText();
        deal.readBytes();
        assertEquals("bob", deal.readText());
        waitTableState(3);
        phone.key(Phone.RIGHT_SOFT);
        waitTableState(6);
        bob.send(416, 35, "1");
        waitTableState(4);
        phone.key(Phone.FIRE);
        waitTableState(3);
        phone.key(Phone.FIRE);
        waitTableState(4);
        phone.key(Phone.RIGHT).key(Phone.FIRE);
        phone.waitFor("the seat pick", () -> (Boolean) phone.get(phone.get("TableScreen", "instance"), "isPicking"));
        phone.key(Phone.FIRE);
        Payload compared = bob.await(406, 35, 5000);
        compared.readText();
        assertEquals(3, compared.readBytes().length);
        assertEquals("bob", compared.readText());
        compared.readBytes();
        assertEquals(300L, compared.readLong());
        result = compared.readInt();
        waitTableState(8);
        // As owner, anna gains what bob loses, less a tenth when she wins.
        assertEquals(after(annaMoney, 300, result, true), money("anna"));
        assertEquals(after(bobMoney, 300, result, false), money("bob"));
        phone.key(Phone.FIRE);
        waitTableState(2);
        phone.choose("Kick");
        // State 7 waits for the kick to be confirmed with FIRE.
        waitTableState(7);
        phone.key(Phone.FIRE);
        Payload kicked = bob.await(411, 35, 5000);
        kicked.readText();
        assertEquals("bob", kicked.readText());
        phone.waitFor("bob gone", () -> player("bob") == null);
        // The leave entry is matched by the label the program shows.
        phone.choose("R\u1eddi b\u00e0n");
        phone.waitForTitle("Games");
        assertNotNull(server.waitFor(r -> r.is(405, 35) && "anna".equals(r.user), 5000));
    }
}
