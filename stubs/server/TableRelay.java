package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Part of the server stand-in: the card tables, between the users sitting at them.
 * <p>
 * Service 42, the poker room: the list of tables (4208, also the list's Refresh 3416/39) with
 * the user's money, joining one with a buy-in (4202), ready (4203), the hand dealt from a
 * shuffled deck once every player with chips is ready (4211), the bets in turns (4206; a new
 * street's community cards with 4212), the showdown and the pot (4213), chat (4205), leaving
 * (4207), buying in again after losing every chip (4216, then 4209) and the records page (4200).
 * <p>
 * Service 35, the seat-based table: sitting down (402; the first one there owns the table and
 * deals), ready (403/404), the stake (407), two cards each (408), drawing (413) and standing
 * (416) in turns, the owner comparing hands with one player (406) or with all (414) and the
 * payout, chat (415), kicking (411) and leaving (405).
 * <p>
 * Answers carry the parameters of the client handler they reach (App.onTable); each player gets
 * only his own cards. It keeps the seats, the money, the cards and whose turn it is; amounts are
 * checked only where the client leaves it to the server. Runs under the server's lock (the end
 * of a poker hand, a moment after the showdown, takes the lock too).
 */
final class TableRelay {
    /** Seconds a player is shown to have for a turn (not enforced). */
    static final int TURN_SECONDS = 20;
    /** How long a poker hand's result stays up before the table is set for the next one. */
    static final long RESULT_MILLIS = 3000;
    /** Money of a user the stand-in has not seen at a table yet. */
    static final long START_MONEY = 5000;
    /** Seats at a table (both games draw five places). */
    private static final int PLACES = 5;

    /** The poker tables: name, big blind, small blind, lowest and highest buy-in. */
    private static final Object[][] POKER = {
        {"Table 1", 20L, 10L, 200L, 2000L}, {"Table 2", 100L, 50L, 1000L, 10000L},
        {"Table 3", 500L, 250L, 5000L, 50000L}};

    private final Server server;
    private final Random random = new Random();
    private final Map<String, Long> money = new HashMap<String, Long>();
    /** Per user: hands played, hands won, chips won. */
    private final Map<String, long[]> records = new HashMap<String, long[]>();
    /** Users who were sent the poker table list (its Refresh is 3416/39). */
    private final Set<String> browsing = new HashSet<String>();
    private final Map<String, Poker> poker = new LinkedHashMap<String, Poker>();
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private Timer timer;

    TableRelay(Server server) {
        this.server = server;
        for (Object[] t : POKER) {
            poker.put((String) t[0], new Poker((String) t[0], (Long) t[1], (Long) t[2], (Long) t[3], (Long) t[4]));
        }
    }

    boolean handle(ClientConn c, int id, int service, Payload p) {
        if (service == 42) {
            return poker(c, id, p);
        }
        if (service == 35) {
            return table(c, id, p);
        }
        if (service == 39 && id == 3416 && browsing.contains(c.user)) {
            sendList(c);
            return true;
        }
        return false;
    }

    private long money(String user) {
        Long m = money.get(user);
        return m == null ? START_MONEY : m;
    }

    private void pay(String user, long amount) {
        money.put(user, money(user) + amount);
    }

    private long[] record(String user) {
        long[] r = records.get(user);
        if (r == null) {
            records.put(user, r = new long[3]);
        }
        return r;
    }

    static List<Byte> shuffledDeck(Random random) {
        // Card byte = value << 2 | suit, values 3..15 (15 is the two), as Card draws them.
        List<Byte> deck = new ArrayList<Byte>();
        for (int k = 12; k < 64; k++) {
            deck.add((byte) k);
        }
        Collections.shuffle(deck, random);
        return deck;
    }

    /** The cards as bytes; none for null. */
    static byte[] bytes(List<Byte> cards) {
        byte[] b = new byte[cards == null ? 0 : cards.size()];
        for (int i = 0; i < b.length; i++) {
            b[i] = cards.get(i);
        }
        return b;
    }

    /** The lowest place no one sits in, or -1. */
    private static int freePlace(List<? extends Place> seated) {
        for (int place = 0; place < PLACES; place++) {
            boolean taken = false;
            for (Place s : seated) {
                taken |= s.place == place;
            }
            if (!taken) {
                return place;
            }
        }
        return -1;
    }

    /** The one in list who is user, or null. */
    private static <P extends Place> P find(List<P> list, String user) {
        for (P p : list) {
            if (p.user.equals(user)) {
                return p;
            }
        }
        return null;
    }

    /** A user in a place at a table (both games). */
    private static class Place {
        final String user;
        final int place;

        Place(String user, int place) {
            this.user = user;
            this.place = place;
        }
    }

    // ---------------------------------------------------------------- poker (service 42)

    private static final class Seat extends Place {
        long chips;
        boolean ready;
        // the hand
        byte[] cards = new byte[0];
        boolean folded, allIn, acted;
        long put, street;

        Seat(String user, int place, long chips) {
            super(user, place);
            this.chips = chips;
        }
    }

    private static final class Poker {
        final String name;
        final long big, small, min, max;
        /** In place order. */
        final List<Seat> seats = new ArrayList<Seat>();
        /** 0 waiting for ready players, 1 a hand is played, 2 its result is shown. */
        int phase;
        /** The players dealt in, leavers included (their chips stay in the pot). */
        final List<Seat> hand = new ArrayList<Seat>();
        List<Byte> deck;
        final List<Byte> board = new ArrayList<Byte>();
        String turn;
        long bet, pot;
        int dealer = -1;

        Poker(String name, long big, long small, long min, long max) {
            this.name = name;
            this.big = big;
            this.small = small;
            this.min = min;
            this.max = max;
        }

        Seat seat(String user) {
            return find(seats, user);
        }

        List<Seat> live() {
            List<Seat> live = new ArrayList<Seat>();
            for (Seat s : hand) {
                if (!s.folded) {
                    live.add(s);
                }
            }
            return live;
        }

        /** The next player dealt in after place who can still act (not folded, not all in). */
        Seat next(int place) {
            for (int step = 1; step <= PLACES; step++) {
                for (Seat s : hand) {
                    if (s.place == (place + step) % PLACES && !s.folded && !s.allIn && seats.contains(s)) {
                        return s;
                    }
                }
            }
            return null;
        }
    }

    private boolean poker(ClientConn c, int id, Payload p) {
        String me = c.user;
        switch (id) {
            case 4208:
                sendList(c);
                return true;
            case 4200:
                sendRecords(c);
                return true;
            case 4204:
                return true; // the list's Save: recorded only
            case 4202:
                String name = p.readText();
                p.readText(); // the user, as the client names itself
                join(c, name, p.readLong());
                return true;
            case 4203: case 4205: case 4206: case 4207: case 4209:
                break;
            default:
                return false;
        }
        Poker t = poker.get(p.readText());
        p.readText(); // the user, as the client names itself
        if (t == null) {
            return true;
        }
        dropGone(t);
        Seat s = t.seat(me);
        if (s == null) {
            return true;
        }
        if (id == 4203) {
            if (t.phase == 0 && s.chips > 0) {
                s.ready = true;
                List<Object> f = seats(t);
                f.add(t.name);
                f.add(me);
                toSeated(t, 4203, f.toArray());
                startHand(t, me);
            }
        } else if (id == 4205) {
            String text = p.readText();
            for (Seat other : t.seats) {
                if (other != s) {
                    server.send(other.user, 4205, 42, t.name, me, text);
                }
            }
        } else if (id == 4206) {
            long amount = p.readLong();
            int action = p.readInt();
            if (t.phase == 1 && me.equals(t.turn) && action >= 0 && action <= 3) {
                act(t, s, action, amount);
            }
        } else if (id == 4207) {
            leave(t, s, p.readBool());
        } else if (id == 4209) {
            long amount = p.readLong();
            if (amount > 0 && amount <= money(me)) {
                pay(me, -amount);
                s.chips += amount;
                toSeated(t, 4209, t.name, me, s.chips);
            }
        }
        return true;
    }

    /**
     * 4208/42: the tables as PokerTablesScreen rows (name, blinds, buy-in range, players) and the
     * user's money.
     */
    private void sendList(ClientConn c) {
        browsing.add(c.user);
        List<Object> f = new ArrayList<Object>();
        f.add(poker.size());
        for (Poker t : poker.values()) {
            f.add(t.name);
            f.add(t.big);
            f.add(t.small);
            f.add(t.min);
            f.add(t.max);
            f.add(t.seats.size());
        }
        f.add(money(c.user));
        server.send(c, 4208, 42, f.toArray());
    }

    /** The records page (a page script, 115/2), which also closes the client's wait note. */
    private void sendRecords(ClientConn c) {
        long[] r = record(c.user);
        int form = server.nextForm++;
        Script page = new Script().closeTop().form("Records", form, true);
        page.text(form, "Hands played: " + r[0]).text(form, "Hands won: " + r[1])
                .text(form, "Chips won: " + r[2]).text(form, "Money: " + money(c.user));
        page.closeKey(form);
        server.send(c, 115, 2, page.end());
    }

    /**
     * 4202/42: sits the user at the table with the buy-in (it must be within the table's range
     * and the user's money: the client's Join sends the last accepted amount with the row
     * selected now); everyone there gets the seats (4202), those in a hand at its end.
     */
    private void join(ClientConn c, String name, long buyIn) {
        Poker t = poker.get(name);
        if (t == null) {
            return;
        }
        dropGone(t);
        String me = c.user;
        if (t.seat(me) == null) {
            if (buyIn < t.min || buyIn > t.max || buyIn > money(me)) {
                server.send(c, 4210, 42, "The buy-in at " + t.name + " is " + t.min + " to "
                        + Math.min(t.max, money(me)) + ".");
                return;
            }
            int place = freePlace(t.seats);
            if (place < 0) {
                server.send(c, 4210, 42, t.name + " is full.");
                return;
            }
            pay(me, -buyIn);
            Seat s = new Seat(me, place, buyIn);
            t.seats.add(s);
            Collections.sort(t.seats, (a, b) -> a.place - b.place);
        }
        Object[] f = enter(t);
        for (Seat s : t.seats) {
            if (t.phase == 0 || !t.hand.contains(s)) {
                server.send(s.user, 4202, 42, f);
            }
        }
    }

    /**
     * Seat list fields as the client's PlayerSeat reader takes them: [int n] n × [name][int place]
     * [int image][long chips][long money][long bet][bool ready][bool folded][int seconds]
     * [text label][bytes cards][long won][int hand], with no cards.
     */
    private List<Object> seats(Poker t) {
        List<Object> f = new ArrayList<Object>();
        f.add(t.seats.size());
        for (Seat s : t.seats) {
            addSeat(f, s, new byte[0], s.place == t.dealer ? "D" : "", 0L, 0);
        }
        return f;
    }

    /** 4202: the seats, then [text table][text first seat's player]. */
    private Object[] enter(Poker t) {
        List<Object> f = seats(t);
        f.add(t.name);
        f.add(t.seats.get(0).user);
        return f.toArray();
    }

    private void addSeat(List<Object> f, Seat s, byte[] cards, String label, long won, int hand) {
        f.add(s.user);
        f.add(s.place);
        f.add(0);
        f.add(s.chips);
        f.add(money(s.user));
        f.add(s.put);
        f.add(s.ready);
        f.add(s.folded);
        f.add(0);
        f.add(label);
        f.add(cards);
        f.add(won);
        f.add(hand);
    }

    private void toSeated(Poker t, int id, Object... fields) {
        for (Seat s : t.seats) {
            server.send(s.user, id, 42, fields);
        }
    }

    /**
     * Deals a hand when every seated player with chips is ready and there are two of them: two
     * cards each, the blinds after the dealer, the turn after the big blind (4211, each player
     * seeing his own cards).
     */
    private void startHand(Poker t, String lastReady) {
        List<Seat> players = new ArrayList<Seat>();
        for (Seat s : t.seats) {
            if (s.chips > 0) {
                if (!s.ready) {
                    return;
                }
                players.add(s);
            }
        }
        if (players.size() < 2) {
            return;
        }
        t.phase = 1;
        t.hand.clear();
        t.hand.addAll(players);
        t.board.clear();
        t.deck = shuffledDeck(random);
        t.pot = 0;
        t.bet = 0;
        for (Seat s : players) {
            s.cards = new byte[] {t.deck.remove(0), t.deck.remove(0)};
            s.folded = s.allIn = s.acted = false;
            s.put = s.street = 0;
            record(s.user)[0]++;
        }
        t.dealer = t.next(t.dealer < 0 ? PLACES - 1 : t.dealer).place;
        Seat small = t.next(t.dealer);
        Seat big = t.next(small.place);
        put(t, small, t.small);
        put(t, big, t.big);
        small.acted = big.acted = false;
        Seat first = t.next(big.place);
        t.turn = first == null ? big.user : first.user;
        for (Seat viewer : players) {
            List<Object> f = new ArrayList<Object>();
            f.add(players.size());
            for (Seat s : players) {
                addSeat(f, s, s == viewer ? s.cards : new byte[2], s == small ? "SB" : s == big ? "BB" : "", 0L, 0);
            }
            f.add(t.name);
            f.add(lastReady);
            f.add(t.turn);
            f.add(first == null ? 0L : t.bet - first.street);
            f.add(t.pot);
            f.add(TURN_SECONDS);
            server.send(viewer.user, 4211, 42, f.toArray());
        }
        if (first == null) {
            showdown(t);
        }
    }

    private static void put(Poker t, Seat s, long amount) {
        amount = Math.min(amount, s.chips);
        s.chips -= amount;
        s.street += amount;
        s.put += amount;
        t.pot += amount;
        if (s.chips == 0) {
            s.allIn = true;
        }
        if (s.street > t.bet) {
            t.bet = s.street;
            for (Seat other : t.hand) {
                other.acted = false;
            }
        }
        s.acted = true;
    }

    /**
     * A bet of the player whose turn it is: 0 call (or check), 1 raise by putting amount in
     * (at least the call), 2 fold, 3 all in.
     */
    private void act(Poker t, Seat s, int action, long amount) {
        long call = t.bet - s.street;
        long paid = 0;
        if (action == 2) {
            s.folded = true;
        } else {
            paid = action == 3 ? s.chips : action == 1 ? Math.max(call, Math.min(amount, s.chips)) : Math.min(call, s.chips);
            put(t, s, paid);
        }
        after(t, s, action, paid);
    }

    /**
     * After a player's bet (or fold when leaving): the pot goes to the last one left, else the
     * street ends when everyone still betting has acted and matched the bet (the next street's
     * cards, or all of them and the showdown when at most one can bet), else the turn passes on
     * from the actor if it had it.
     */
    private void after(Poker t, Seat actor, int action, long paid) {
        List<Seat> live = t.live();
        boolean done = true;
        int canBet = 0;
        for (Seat s : live) {
            if (!s.allIn) {
                canBet++;
                done &= s.acted && s.street == t.bet;
            }
        }
        if (live.size() == 1 || done && (t.board.size() == 5 || canBet <= 1)) {
            if (action == 2) {
                toSeated(t, 4214, t.name, actor.user);
            }
            showdown(t);
            return;
        }
        Seat turn;
        if (done) {
            for (int n = t.board.isEmpty() ? 3 : 1; n > 0; n--) {
                t.board.add(t.deck.remove(0));
            }
            t.bet = 0;
            for (Seat s : t.hand) {
                s.street = 0;
                s.acted = false;
            }
            turn = t.next(t.dealer);
        } else {
            turn = actor.user.equals(t.turn) ? t.next(actor.place) : t.seat(t.turn);
        }
        t.turn = turn.user;
        long call = t.bet - turn.street;
        if (done) {
            toSeated(t, 4212, t.name, actor.user, actor.chips, t.turn, call, bytes(t.board), actor.put, action, paid,
                    t.pot, TURN_SECONDS);
        } else {
            toSeated(t, 4206, t.name, actor.user, actor.chips, t.turn, call, actor.put, action, paid, t.pot, TURN_SECONDS);
        }
    }

    /**
     * The pot (and each side pot) goes to the best hands among those who put in that much;
     * everyone seated (one who sat down during the hand too) sees the board, the hands left in
     * and what each won (4213), and a moment later the table is set for the next hand.
     */
    private void showdown(Poker t) {
        List<Seat> live = t.live();
        while (live.size() > 1 && t.board.size() < 5) {
            t.board.add(t.deck.remove(0));
        }
        Map<Seat, Long> won = new HashMap<Seat, Long>();
        Map<Seat, Long> score = new HashMap<Seat, Long>();
        for (Seat s : live) {
            won.put(s, 0L);
            byte[] seven = new byte[s.cards.length + t.board.size()];
            System.arraycopy(s.cards, 0, seven, 0, s.cards.length);
            System.arraycopy(bytes(t.board), 0, seven, s.cards.length, t.board.size());
            score.put(s, live.size() > 1 ? Hands.best(seven) : 0L);
        }
        Map<Seat, Long> left = new HashMap<Seat, Long>();
        for (Seat s : t.hand) {
            left.put(s, s.put);
        }
        List<Seat> winners = live;
        while (true) {
            long level = Long.MAX_VALUE;
            for (Seat s : live) {
                if (left.get(s) > 0) {
                    level = Math.min(level, left.get(s));
                }
            }
            if (level == Long.MAX_VALUE) {
                break;
            }
            long part = 0;
            List<Seat> in = new ArrayList<Seat>();
            for (Seat s : t.hand) {
                long take = Math.min(left.get(s), level);
                part += take;
                left.put(s, left.get(s) - take);
                if (live.contains(s) && take == level) {
                    in.add(s);
                }
            }
            winners = best(in, score);
            share(winners, part, won);
        }
        long rest = 0;
        for (Seat s : t.hand) {
            rest += left.get(s);
        }
        share(winners, rest, won);
        List<Object> f = new ArrayList<Object>();
        f.add(t.name);
        f.add(bytes(t.board));
        List<Seat> shown = new ArrayList<Seat>();
        for (Seat s : t.hand) {
            if (t.seats.contains(s)) {
                shown.add(s);
            }
        }
        f.add(shown.size());
        for (Seat s : shown) {
            Long w = won.get(s);
            if (w != null) {
                s.chips += w;
                if (w > 0) {
                    record(s.user)[1]++;
                    record(s.user)[2] += w;
                }
            }
            addSeat(f, s, s.folded ? new byte[0] : s.cards, "", w == null ? 0L : w,
                    live.size() > 1 && !s.folded ? (int) (score.get(s) / Hands.CATEGORY) : 0);
        }
        f.add(t.pot);
        t.phase = 2;
        t.turn = null;
        toSeated(t, 4213, f.toArray());
        final Poker table = t;
        if (timer == null) {
            timer = new Timer("tables", true);
        }
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (server) {
                    endHand(table);
                }
            }
        }, RESULT_MILLIS);
    }

    private static List<Seat> best(List<Seat> in, Map<Seat, Long> score) {
        long top = Long.MIN_VALUE;
        for (Seat s : in) {
            top = Math.max(top, score.get(s));
        }
        List<Seat> best = new ArrayList<Seat>();
        for (Seat s : in) {
            if (score.get(s) == top) {
                best.add(s);
            }
        }
        return best;
    }

    private static void share(List<Seat> winners, long amount, Map<Seat, Long> won) {
        for (int i = 0; i < winners.size() && amount > 0; i++) {
            long part = amount / winners.size() + (i == 0 ? amount % winners.size() : 0);
            won.put(winners.get(i), won.get(winners.get(i)) + part);
        }
    }

    /**
     * After the result: the hand is cleared and nobody is ready; everyone seated gets the seats
     * (4202) and their state (4215), and a player without chips is asked to buy in (4216).
     */
    private void endHand(Poker t) {
        if (t.phase != 2) {
            return;
        }
        t.phase = 0;
        t.hand.clear();
        t.board.clear();
        for (Seat s : t.seats) {
            s.ready = s.folded = s.allIn = s.acted = false;
            s.put = s.street = 0;
            s.cards = new byte[0];
        }
        dropGone(t);
        if (t.seats.isEmpty()) {
            return;
        }
        toSeated(t, 4202, enter(t));
        List<Object> sync = seats(t);
        sync.add(0, t.name);
        toSeated(t, 4215, sync.toArray());
        for (Seat s : t.seats) {
            if (s.chips == 0) {
                server.send(s.user, 4216, 42, s.user, "You have no chips left at " + t.name + ": buy in to play on.",
                        money(s.user), money(s.user), TURN_SECONDS);
            }
        }
    }

    /**
     * 4207/42: out of the hand (a fold) and off the seat, the chips back to the user's money;
     * everyone there, the leaver too, gets 4207.
     */
    private void leave(Poker t, Seat s, boolean inHand) {
        if (t.phase == 1 && t.hand.contains(s) && !s.folded) {
            act(t, s, 2, 0);
        }
        t.seats.remove(s);
        pay(s.user, s.chips);
        s.chips = 0;
        server.send(s.user, 4207, 42, t.name, s.user, inHand);
        toSeated(t, 4207, t.name, s.user, inHand);
    }

    /** Players whose link is gone leave their poker table. */
    private void dropGone(Poker t) {
        for (Seat s : new ArrayList<Seat>(t.seats)) {
            if (server.session(s.user) == null) {
                leave(t, s, true);
            }
        }
    }

    /** Poker hands: the best five of the cards as one comparable number. */
    static final class Hands {
        /** score / CATEGORY is 1 high card … 9 straight flush (the client's hand names). */
        static final long CATEGORY = 15L * 15 * 15 * 15 * 15;

        static long best(byte[] cards) {
            long best = 0;
            int n = cards.length;
            for (int a = 0; a < n; a++) {
                for (int b = a + 1; b < n; b++) {
                    for (int c = b + 1; c < n; c++) {
                        for (int d = c + 1; d < n; d++) {
                            for (int e = d + 1; e < n; e++) {
                                best = Math.max(best, five(new byte[] {cards[a], cards[b], cards[c], cards[d], cards[e]}));
                            }
                        }
                    }
                }
            }
            return best;
        }

        /** Value 2..14 (ace high; the card value 15 is the two). */
        private static int value(byte card) {
            int v = card >> 2;
            return v == 15 ? 2 : v;
        }

        static long five(byte[] cards) {
            int[] count = new int[15];
            boolean flush = true;
            for (byte card : cards) {
                count[value(card)]++;
                flush &= card % 4 == cards[0] % 4;
            }
            int high = 0;
            for (int v = 14; v >= 5 && high == 0; v--) {
                boolean run = true;
                for (int k = 0; k < 5; k++) {
                    run &= count[v - k == 1 ? 14 : v - k] == 1;
                }
                if (run) {
                    high = v;
                }
            }
            // values by how many of each, then by value
            List<Integer> order = new ArrayList<Integer>();
            for (int times = 4; times >= 1; times--) {
                for (int v = 14; v >= 2; v--) {
                    if (count[v] == times) {
                        order.add(v);
                    }
                }
            }
            int first = count[order.get(0)];
            int second = order.size() > 1 ? count[order.get(1)] : 0;
            int category = high > 0 && flush ? 9 : first == 4 ? 8 : first == 3 && second == 2 ? 7 : flush ? 6
                    : high > 0 ? 5 : first == 3 ? 4 : first == 2 && second == 2 ? 3 : first == 2 ? 2 : 1;
            long score = 0;
            if (category == 9 || category == 5) {
                score = high;
            } else {
                for (int v : order) {
                    score = score * 15 + v;
                }
                for (int i = order.size(); i < 5; i++) {
                    score *= 15;
                }
            }
            return category * CATEGORY + score;
        }
    }

    // ---------------------------------------------------------------- card table (service 35)

    private static final class Player extends Place {
        boolean ready;
        /** Compared with the owner this round. */
        boolean done;
        final List<Byte> cards = new ArrayList<Byte>();

        Player(String user, int place) {
            super(user, place);
        }
    }

    private static final class Table {
        final String name;
        String owner;
        long stake = 100;
        /** In the order they sat down (the clients' order). */
        final List<Player> players = new ArrayList<Player>();
        boolean playing;
        List<Byte> deck;
        String turn;

        Table(String name) {
            this.name = name;
        }

        Player player(String user) {
            return find(players, user);
        }

        /**
         * Who plays after user (null: the first): the next player round from the owner's place
         * not compared yet, the owner last.
         */
        String after(String user) {
            Player from = user == null ? null : player(user);
            if (from != null && from.user.equals(owner)) {
                return owner;
            }
            Player next = null;
            for (Player p : players) {
                if (!p.user.equals(owner) && !p.done && (from == null || ring(p) > ring(from))
                        && (next == null || ring(p) < ring(next))) {
                    next = p;
                }
            }
            return next == null ? owner : next.user;
        }

        /** Places counted from the one after the owner's. */
        int ring(Player p) {
            return (p.place - player(owner).place + PLACES) % PLACES;
        }
    }

    private boolean table(ClientConn c, int id, Payload p) {
        String me = c.user;
        if (id == 402) {
            p.readText(); // the lobby's address
            sit(c, p.readText());
            return true;
        }
        if (id < 403 || id > 416 || id == 409 || id == 410 || id == 412) {
            return false;
        }
        Table t = tables.get(p.readText());
        if (t == null) {
            return true;
        }
        dropGone(t);
        Player me0 = t.player(me);
        if (me0 == null || tables.get(t.name) != t) {
            return true;
        }
        boolean owner = me.equals(t.owner);
        switch (id) {
            case 403: case 404:
                if (!owner && !t.playing) {
                    me0.ready = id == 403;
                    toTable(t, id, t.name, me);
                }
                break;
            case 405:
                p.readInt();
                leave(t, me0);
                break;
            case 406: {
                Player target = t.player(p.readText());
                if (target != null) {
                    compare(t, me0, target);
                }
                break;
            }
            case 407: {
                long stake = p.readLong();
                if (owner && !t.playing && stake > 0) {
                    t.stake = stake;
                    for (Player q : t.players) {
                        q.ready = false; // the players see their ready marks cleared
                    }
                    toTable(t, 407, t.name, stake);
                }
                break;
            }
            case 408:
                deal(t, me0);
                break;
            case 411: {
                Player kicked = t.player(p.readText());
                if (owner && !t.playing && kicked != null && kicked != me0) {
                    toTable(t, 411, t.name, kicked.user);
                    t.players.remove(kicked);
                }
                break;
            }
            case 413:
                draw(t, me0);
                break;
            case 414:
                compare(t, me0, null);
                break;
            case 415: {
                String text = p.readText();
                for (Player other : t.players) {
                    if (other != me0) {
                        server.send(other.user, 415, 35, t.name, me, text);
                    }
                }
                break;
            }
            case 416:
                if (t.playing && me.equals(t.turn) && !owner) {
                    t.turn = t.after(me);
                    toTable(t, 416, t.name, t.turn, TURN_SECONDS);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void toTable(Table t, int id, Object... fields) {
        for (Player p : t.players) {
            server.send(p.user, id, 35, fields);
        }
    }

    /**
     * 402/35: a seat at the table (the first one sitting owns it); the user gets the table
     * (402), the others the new player (410). Not while a round is played.
     */
    private void sit(ClientConn c, String name) {
        Table t = tables.get(name);
        if (t == null) {
            tables.put(name, t = new Table(name));
        }
        dropGone(t);
        if (tables.get(name) != t) {
            tables.put(name, t = new Table(name));
        }
        String me = c.user;
        Player p = t.player(me);
        if (p == null) {
            int place = freePlace(t.players);
            if (t.playing || place < 0) {
                server.send(c, 4210, 42, t.playing ? "A round is being played at table " + name + "."
                        : "Table " + name + " is full.");
                return;
            }
            p = new Player(me, place);
            if (t.players.isEmpty()) {
                t.owner = me;
            }
            t.players.add(p);
            for (Player other : t.players) {
                if (other != p) {
                    server.send(other.user, 410, 35, t.name, me, money(me), 0, place);
                }
            }
        }
        List<Object> f = new ArrayList<Object>();
        f.add(t.players.size());
        for (Player q : t.players) {
            f.add(q.user);
            f.add(money(q.user));
            f.add(0);
            f.add(q.place);
            f.add(q.ready);
        }
        f.add(t.name);
        f.add(t.stake);
        f.add(t.owner);
        server.send(c, 402, 35, f.toArray());
    }

    /** 408/35 from the owner when all the others are ready: two cards each (each his own). */
    private void deal(Table t, Player owner) {
        if (!owner.user.equals(t.owner) || t.playing || t.players.size() < 2) {
            return;
        }
        for (Player p : t.players) {
            if (p != owner && !p.ready) {
                return;
            }
        }
        t.playing = true;
        t.deck = shuffledDeck(random);
        for (Player p : t.players) {
            p.done = false; // before the turn: after() passes over those done last round
        }
        t.turn = t.after(null);
        for (Player p : t.players) {
            p.cards.clear();
            p.cards.add(t.deck.remove(0));
            p.cards.add(t.deck.remove(0));
            server.send(p.user, 408, 35, t.name, bytes(p.cards), t.turn, TURN_SECONDS);
        }
    }

    /**
     * 413/35: a card for the player whose turn it is (only he sees it); five cards end a
     * player's turn, the owner draws up to five.
     */
    private void draw(Table t, Player p) {
        if (!t.playing || !p.user.equals(t.turn) || p.cards.size() >= 5) {
            return;
        }
        byte card = t.deck.remove(0);
        p.cards.add(card);
        if (!p.user.equals(t.owner) && p.cards.size() == 5) {
            t.turn = t.after(p.user);
        }
        for (Player q : t.players) {
            server.send(q.user, 413, 35, t.name, p.user, q == p ? card : (byte) 0, t.turn, TURN_SECONDS);
        }
    }

    /** Points of a hand: aces 1 or 11, faces 10, the two (value 15) 2; over 21 is bust. */
    static int points(List<Byte> cards) {
        int sum = 0;
        boolean ace = false;
        for (byte card : cards) {
            int v = card >> 2;
            sum += v == 14 ? 1 : v == 15 ? 2 : Math.min(v, 10);
            ace |= v == 14;
        }
        return ace && sum + 10 <= 21 ? sum + 10 : sum;
    }

    /** -1 the player beat the owner, 1 the owner won, 0 a draw (both bust is a draw). */
    static int result(List<Byte> owner, List<Byte> player) {
        int o = points(owner);
        int q = points(player);
        if (o > 21 || q > 21) {
            return o > 21 && q > 21 ? 0 : q > 21 ? 1 : -1;
        }
        return q > o ? -1 : q < o ? 1 : 0;
    }

    /** The loser pays the stake; the winner gets it less a tenth (as the client counts it). */
    private void settle(Table t, String winner, String loser) {
        pay(loser, -t.stake);
        pay(winner, t.stake - t.stake / 10);
    }

    /**
     * 406/35 (one player) or 414/35 (all not compared yet, player null) from the owner on his
     * turn: the hands, the stake and each result, to everyone at the table; the round ends
     * when all are compared.
     */
    private void compare(Table t, Player owner, Player player) {
        if (!t.playing || !owner.user.equals(t.owner) || !owner.user.equals(t.turn)
                || player != null && (player == owner || player.done)) {
            return;
        }
        List<Player> those = new ArrayList<Player>();
        for (Player p : t.players) {
            if (p != owner && !p.done && (player == null || p == player)) {
                those.add(p);
            }
        }
        List<Object> f = new ArrayList<Object>();
        f.add(t.name);
        f.add(bytes(owner.cards));
        if (player == null) {
            f.add(t.stake);
            f.add(those.size());
        }
        for (Player p : those) {
            int result = result(owner.cards, p.cards);
            if (result == -1) {
                settle(t, p.user, owner.user);
            } else if (result == 1) {
                settle(t, owner.user, p.user);
            }
            p.done = true;
            p.ready = false;
            f.add(p.user);
            f.add(bytes(p.cards));
            if (player != null) {
                f.add(t.stake);
            }
            f.add(result);
        }
        toTable(t, player == null ? 414 : 406, f.toArray());
        endRound(t);
    }

    private static void endRound(Table t) {
        for (Player p : t.players) {
            if (!p.user.equals(t.owner) && !p.done) {
                return;
            }
        }
        t.playing = false;
        t.turn = null;
        for (Player p : t.players) {
            p.ready = false;
        }
    }

    /**
     * 405/35: a player leaving during a round pays the owner the stake (as the client counts it,
     * compared or not) and the turn moves on;
     * everyone, the leaver too, gets 405 [table][leaver][turn]. When the owner leaves, the
     * table closes: each player gets 405 with his own name (the owner paying those not
     * compared yet).
     */
    private void leave(Table t, Player p) {
        if (p.user.equals(t.owner)) {
            for (Player q : t.players) {
                if (t.playing && q != p && !q.done) {
                    settle(t, q.user, p.user);
                }
                server.send(q.user, 405, 35, t.name, q.user, "");
            }
            tables.remove(t.name);
            return;
        }
        if (t.playing) {
            settle(t, t.owner, p.user);
            if (p.user.equals(t.turn)) {
                t.turn = t.after(p.user);
            }
        }
        toTable(t, 405, t.name, p.user, t.turn == null ? "" : t.turn);
        t.players.remove(p);
        if (t.playing) {
            endRound(t);
        }
    }

    /** Players whose link is gone leave the table. */
    private void dropGone(Table t) {
        for (Player p : new ArrayList<Player>(t.players)) {
            if (server.session(p.user) == null && tables.get(t.name) == t) {
                leave(t, p);
            }
        }
    }
}
