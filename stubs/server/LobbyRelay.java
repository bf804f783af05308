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
 * Part of the server stand-in: the game lobby (the client's GameScreen) and its four games,
 * between the users sitting at the tables. Mode 1 is the turn-based card table (service 39),
 * mode 2 the arrange-and-compare card game (36), mode 3 the hand-of-cards game (45), mode 5 the
 * 6×6 board game (47).
 * <p>
 * A lobby is named by the client (its lobby request, e.g. 302/39 from the Games page); it has
 * {@link #TABLES} tables, sent as the lobby list (302/39, 3602/36, 4502/45, 4701/47 [text lobby]
 * [int n] n × [byte status][byte players][long stake][text table][bool seated], the fields of
 * the client's Record), also for its Refresh (3402/39 or 314/39, 3612/36, 4504/45, 4703/47), its
 * Restart (3416/39, the lobby the user saw last) and its "Lobby" entry. Joining a table (3403/39,
 * 3603/36, 4503/45, 4702/47) seats the user (four at most, not while a game is played; the first
 * one seated is the host); everyone seated then gets the table (the same id as the join). A
 * player leaving (3409/39, 3608/36, 4512/45, 4707/47) gets the lobby list again, or in mode 1,
 * when he left a game for the main menu, 3409/39 with his own name, which closes his game
 * screen. Leaving during a game loses it: in mode 1 the others play on (3409/39 tells them whose
 * turn it is) until one is left; in the other modes the game ends and the others win his stake.
 * <p>
 * The games: mode 1, the host starts (3406) once the others are ready (3405); thirteen cards each
 * from a shuffled deck (3406), plays (3408) and passes (3407) in turns, a new round when all the
 * others passed after a play, the game over when a hand is empty (3414: each other player pays
 * the winner the stake). Mode 2: the others ready (3604), the host starts (3606), thirteen cards
 * each, every player submits them (3607); when all did, the hands are compared (the highest card
 * beats the others', each loser pays each winner the stake) and shown (3609). Mode 3: everyone
 * ready (4505) deals five cards each; in turns a player plays one (4507) and once his hand is
 * empty says he is done (4509), which wins the game (4509 results). Mode 5: everyone ready
 * (4704) starts a 6×6 sliding puzzle for each, the same for all (tiles 0..34 in a shuffled order
 * reached by sliding, one empty place); a move (4711) takes a tile to the empty place, any other
 * move is refused (not answered); the first to complete his board wins, and when the time is up
 * the board with most tiles in place (4705 results). The host sets the stake while alone
 * (3410/39, 3610/36, 4514/45, 4709/47); chat (3411/39, 3611/36, 4515/45, 4710/47) goes to
 * everyone seated. The host kicks a player before a game (3412/39, 3605/36).
 * <p>
 * Each player gets only his own cards and board. It keeps the seats, money, cards, boards and
 * whose turn it is, no rules of play beyond those. Runs under the server's lock (the end of a
 * board game when its time is up takes the lock too). System properties for tests:
 * lobby.boardMoves (slides that scramble the board, default 40) and lobby.boardSeconds (default
 * 180).
 */
final class LobbyRelay {
    /** Tables in a lobby (the client's grid keeps the first list's length). */
    static final int TABLES = 6;
    /** Players at a table. */
    static final int SEATS = 4;
    /** Money of a user the stand-in has not seen at a table yet. */
    static final long START_MONEY = 10000;

    private static final int[] MODES = {1, 2, 3, 5};
    private static final int[] SERVICE = {39, 36, 45, 47};
    private static final int[] LIST = {302, 3602, 4502, 4701};
    private static final int[] TABLE = {3403, 3603, 4503, 4702};
    private static final int[] CHAT = {3411, 3611, 4515, 4710};

    private static final class Table {
        final int mode;
        final String lobby;
        final String name;
        long stake = 100;
        /** In the order they sat down; the first is the host. */
        final List<String> seats = new ArrayList<String>();
        final Set<String> ready = new HashSet<String>();
        boolean playing;
        /** Games played here (a game's number). */
        int games;
        /** The players dealt in (mode 1 keeps those who left during the game). */
        final List<String> players = new ArrayList<String>();
        final Map<String, List<Byte>> hands = new HashMap<String, List<Byte>>();
        /** Mode 3: the cards each played. */
        final Map<String, List<Byte>> played = new HashMap<String, List<Byte>>();
        /** Mode 2: the cards each submitted. */
        final Map<String, byte[]> submitted = new HashMap<String, byte[]>();
        /** Mode 5: each player's board, 36 places row by row, -1 empty. */
        final Map<String, int[]> boards = new HashMap<String, int[]>();
        String turn;
        /** Mode 1: who made the last play of the round, who passed since, plays made. */
        String lastPlayer;
        final Set<String> passed = new HashSet<String>();
        int move;
        long deadline;
        TimerTask timeUp;

        Table(int mode, String lobby, String name) {
            this.mode = mode;
            this.lobby = lobby;
            this.name = name;
        }

        String host() {
            return seats.isEmpty() ? "" : seats.get(0);
        }
    }

    private final Server server;
    private final Random random = new Random();
    private final Map<String, Long> money = new HashMap<String, Long>();
    /** Key mode + ":" + lobby. */
    private final Map<String, List<Table>> lobbies = new LinkedHashMap<String, List<Table>>();
    /** Key mode + ":" + table. */
    private final Map<String, Table> tables = new HashMap<String, Table>();
    /** The table each user sits at. */
    private final Map<String, Table> seatOf = new HashMap<String, Table>();
    /** The lobby list each user was sent last (for Restart), dropped once he turns to another table game. */
    private final Map<String, Table> lastLobby = new HashMap<String, Table>();
    private Timer timer;

    LobbyRelay(Server server) {
        this.server = server;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    boolean handle(ClientConn c, int id, int service, Payload p) {
        String me = c.user;
        if (service == 42 || service == 35) {
            // The poker list shares the Restart packet (3416/39); the latest list seen decides.
            lastLobby.remove(me);
            return false;
        }
        int i = indexOf(SERVICE, service);
        if (i < 0) {
            return false;
        }
        int mode = MODES[i];
        if (id == 3416) {
            Table seen = lastLobby.get(me);
            if (seen == null) {
                return false;
            }
            sendLobby(c, seen.mode, seen.lobby);
            return true;
        }
        if (id == 302) {
            p.readInt();
        }
        if (id == 302 || id == 3402 || id == 314 || id == 3602 || id == 3612 || id == 4502 || id == 4504
                || id == 4701 || id == 4703) {
            sendLobby(c, mode, p.readText());
            return true;
        }
        if (id == TABLE[i]) {
            join(c, mode, p.readText());
            return true;
        }
        Table t = tables.get(mode + ":" + p.readText());
        if (t == null) {
            return true;
        }
        dropGone(t);
        if (!t.seats.contains(me)) {
            return true;
        }
        if (id == CHAT[i]) {
            if (mode == 1 || mode == 2) {
                p.readText(); // the sender, as the client names itself
            }
            String text = p.readText();
            toSeated(t, CHAT[i], t.name, me, text);
            return true;
        }
        if (mode == 1) {
            cardRoom(c, t, id, p);
        } else if (mode == 2) {
            arrange(c, t, id, p);
        } else if (mode == 3) {
            hand(c, t, id, p);
        } else {
            board(c, t, id, p);
        }
        return true;
    }

    // ---------------------------------------------------------------- lobby and seats

    private List<Table> lobby(int mode, String name) {
        List<Table> list = lobbies.get(mode + ":" + name);
        if (list == null) {
            list = new ArrayList<Table>();
            for (int k = 1; k <= TABLES; k++) {
                Table t = new Table(mode, name, name + "-" + k);
                list.add(t);
                tables.put(mode + ":" + t.name, t);
            }
            lobbies.put(mode + ":" + name, list);
        }
        return list;
    }

    /**
     * The lobby list: per table [byte status (1 playing)][byte kind: players seated, the digit
     * the grid shows][long stake][text][bool seated].
     */
    private void sendLobby(ClientConn c, int mode, String name) {
        List<Table> list = lobby(mode, name);
        lastLobby.put(c.user, list.get(0));
        List<Object> f = new ArrayList<Object>();
        f.add(name);
        f.add(list.size());
        for (Table t : list) {
            dropGone(t);
            f.add((byte) (t.playing ? 1 : 0));
            f.add((byte) t.seats.size());
            f.add(t.stake);
            f.add(t.name);
            f.add(!t.seats.isEmpty());
        }
        int i = indexOf(MODES, mode);
        server.send(c, LIST[i], SERVICE[i], f.toArray());
    }

    /**
     * The mode-1 lobby's "Lobby" entry sends 242/13 (the receiver's file cancel otherwise) with
     * the name of the lobby the user was sent last: he gets its list. False for anything else,
     * and for a user still seated (a game's Leave sends it before its 3409).
     */
    boolean toLobby(ClientConn c, String name) {
        Table seen = lastLobby.get(c.user);
        if (seen == null || seen.mode != 1 || !seen.lobby.equals(name) || seatOf.containsKey(c.user)) {
            return false;
        }
        sendLobby(c, 1, name);
        return true;
    }

    private void join(ClientConn c, int mode, String name) {
        String me = c.user;
        Table t = tables.get(mode + ":" + name);
        if (t == null) {
            return;
        }
        dropGone(t);
        if (!t.seats.contains(me)) {
            Table old = seatOf.get(me);
            if (old != null) {
                leave(old, me);
            }
            if (t.playing || t.seats.size() >= SEATS) {
                sendLobby(c, mode, t.lobby);
                return;
            }
            t.seats.add(me);
            seatOf.put(me, t);
        }
        sendTable(t);
    }

    /**
     * A player leaves the table (his leave request, a kick, a link gone, another table): during
     * a game he loses it; the others get the table. The leaver gets nothing here.
     */
    private void leave(Table t, String user) {
        if (!t.seats.contains(user)) {
            return;
        }
        boolean inGame = t.playing && t.players.contains(user);
        t.seats.remove(user);
        t.ready.remove(user);
        seatOf.remove(user);
        if (inGame) {
            if (t.mode == 1) {
                leaveCardRoom(t, user);
                return;
            }
            // The others win his stake and the game ends.
            List<String> rest = new ArrayList<String>(t.seats);
            long[] change = new long[rest.size()];
            for (int k = 0; k < rest.size(); k++) {
                change[k] = t.stake;
                pay(rest.get(k), t.stake);
                pay(user, -t.stake);
            }
            endGame(t, rest, change);
            return;
        }
        sendTable(t);
    }

    /** Users whose link is gone leave their table. */
    private void dropGone(Table t) {
        for (String user : new ArrayList<String>(t.seats)) {
            if (server.session(user) == null) {
                leave(t, user);
            }
        }
    }

    private void sendTable(Table t) {
        for (String user : t.seats) {
            if (t.mode == 1) {
                server.send(user, 3403, 39, cardRoomTable(t));
            } else if (t.mode == 2) {
                server.send(user, 3603, 36, arrangeTable(t, user));
            } else if (t.mode == 3) {
                server.send(user, 4503, 45, handTable(t, user));
            } else {
                server.send(user, 4702, 47, boardTable(t, user));
            }
        }
    }

    /** Before a game, the host sets the stake while alone at the table. */
    private void setStake(Table t, String user, long stake) {
        if (!t.playing && user.equals(t.host()) && stake > 0) {
            t.stake = stake;
            sendTable(t);
        }
    }

    /** Before a game, the host sends a player away; the player gets the lobby list. */
    private void kick(Table t, String user, String other) {
        if (!t.playing && user.equals(t.host()) && !user.equals(other) && t.seats.contains(other)) {
            leave(t, other);
            ClientConn c = server.session(other);
            if (c != null) {
                sendLobby(c, t.mode, t.lobby);
            }
        }
    }

    /** A player's own leave request: he gets the lobby list. */
    private void leaveTable(ClientConn c, Table t) {
        leave(t, c.user);
        sendLobby(c, t.mode, t.lobby);
    }

    /** Everyone seated and ready, two at least. */
    private static boolean allReady(Table t, boolean butHost) {
        if (t.seats.size() < 2) {
            return false;
        }
        for (String user : t.seats) {
            if (!(butHost && user.equals(t.host())) && !t.ready.contains(user)) {
                return false;
            }
        }
        return true;
    }

    /** Deals count cards each from a shuffled deck to the players seated. */
    private void deal(Table t, int count) {
        List<Byte> deck = TableRelay.shuffledDeck(random);
        t.playing = true;
        t.games++;
        t.players.clear();
        t.players.addAll(t.seats);
        t.hands.clear();
        t.played.clear();
        t.submitted.clear();
        for (String user : t.players) {
            List<Byte> hand = new ArrayList<Byte>();
            for (int k = 0; k < count; k++) {
                hand.add(deck.remove(0));
            }
            Collections.sort(hand);
            t.hands.put(user, hand);
            t.played.put(user, new ArrayList<Byte>());
        }
    }

    /**
     * Ends a game of modes 2, 3 and 5: the results, then the table as it is now (mode 2, whose
     * results show every hand until their OK, only after a player left).
     */
    private void endGame(Table t, List<String> names, long[] change) {
        t.playing = false;
        t.turn = null;
        t.ready.clear();
        if (t.timeUp != null) {
            t.timeUp.cancel();
            t.timeUp = null;
        }
        List<Object> f = new ArrayList<Object>();
        f.add(t.name);
        addResults(f, names, change);
        if (t.mode == 2) {
            f.add(names.size());
            for (String user : names) {
                byte[] shown = t.submitted.get(user);
                f.add(shown != null ? shown : TableRelay.bytes(t.hands.get(user)));
            }
            toSeated(t, 3609, f.toArray());
            t.hands.clear();
            t.submitted.clear();
            if (t.seats.size() < t.players.size()) {
                sendTable(t); // a player left: the seats come without him
            }
            return;
        }
        toSeated(t, t.mode == 3 ? 4509 : 4705, f.toArray());
        t.hands.clear();
        t.played.clear();
        t.boards.clear();
        sendTable(t);
    }

    // ---------------------------------------------------------------- mode 1 (service 39)

    /**
     * The table: [text room][text host][long stake][byte n][names][money][images][ready], each
     * list an int count and its items (the client's showCardTable and the seats' ready marks).
     */
    private Object[] cardRoomTable(Table t) {
        List<Object> f = new ArrayList<Object>();
        f.add(t.name);
        f.add(t.host());
        f.add(t.stake);
        f.add((byte) t.seats.size());
        addTexts(f, t.seats);
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(money(user));
        }
        f.add(t.seats.size());
        for (int k = 0; k < t.seats.size(); k++) {
            f.add(-1);
        }
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(t.ready.contains(user));
        }
        return f.toArray();
    }

    private void cardRoom(ClientConn c, Table t, int id, Payload p) {
        String me = c.user;
        switch (id) {
            case 3405: // ready, or not ready any more
                if (!t.playing && !me.equals(t.host())) {
                    if (!t.ready.remove(me)) {
                        t.ready.add(me);
                    }
                    sendTable(t);
                }
                break;
            case 3406: // the host starts
                if (!t.playing && me.equals(t.host()) && allReady(t, true)) {
                    deal(t, 13);
                    t.turn = me;
                    t.lastPlayer = null;
                    t.passed.clear();
                    t.move = 0;
                    for (String user : t.players) {
                        server.send(user, 3406, 39, t.name, TableRelay.bytes(t.hands.get(user)), t.turn, true, false);
                    }
                }
                break;
            case 3407: // pass
                if (t.playing && me.equals(t.turn)) {
                    t.passed.add(me);
                    boolean round = passTurn(t, me);
                    toSeated(t, 3407, t.name, me, t.turn, round);
                }
                break;
            case 3408: { // a play
                p.readText();
                p.readInt();
                byte[] cards = p.readBytes();
                List<Byte> hand = t.hands.get(me);
                if (!t.playing || !me.equals(t.turn) || cards.length == 0 || !holds(hand, cards)) {
                    break;
                }
                for (byte card : cards) {
                    hand.remove(Byte.valueOf(card));
                }
                t.move++;
                t.lastPlayer = me;
                if (hand.isEmpty()) {
                    toSeated(t, 3408, t.name, me, t.move, cards, "", false);
                    endCardRoom(t, me);
                    break;
                }
                t.turn = next(t, me, true);
                if (t.turn == null) {
                    t.turn = me;
                }
                toSeated(t, 3408, t.name, me, t.move, cards, t.turn, false);
                break;
            }
            case 3409: { // leave
                p.readText();
                boolean toMenu = p.readBool();
                leave(t, me);
                if (toMenu) {
                    // Left for the main menu (after the lobby's own leave): the game screen closes.
                    server.send(c, 3409, 39, t.name, me, "", false);
                } else {
                    sendLobby(c, 1, t.lobby);
                }
                break;
            }
            case 3410:
                p.readText();
                setStake(t, me, p.readLong());
                break;
            case 3412:
                p.readText();
                kick(t, me, p.readText());
                break;
            default:
                break;
        }
    }

    /** The player after user in seat order still in the game (not passed, when skipPassed). */
    private static String next(Table t, String user, boolean skipPassed) {
        int at = t.players.indexOf(user);
        for (int step = 1; step < t.players.size(); step++) {
            String other = t.players.get((at + step) % t.players.size());
            if (t.seats.contains(other) && !(skipPassed && t.passed.contains(other))) {
                return other;
            }
        }
        return null;
    }

    private static boolean holds(List<Byte> hand, byte[] cards) {
        if (hand == null) {
            return false;
        }
        List<Byte> left = new ArrayList<Byte>(hand);
        for (byte card : cards) {
            if (!left.remove(Byte.valueOf(card))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The turn passes on from user; when no one else is left to beat the last play, the round
     * ends and its player (if still seated) leads. True when the round ended.
     */
    private boolean passTurn(Table t, String user) {
        String next = next(t, user, true);
        boolean round = next == null || next.equals(t.lastPlayer);
        if (round) {
            t.passed.clear();
            next = t.lastPlayer != null && t.seats.contains(t.lastPlayer) ? t.lastPlayer : next(t, user, false);
            t.lastPlayer = null;
        }
        t.turn = next;
        return round;
    }

    /** A player left during the game: the others are told whose turn it is; alone, one wins. */
    private void leaveCardRoom(Table t, String user) {
        boolean round = user.equals(t.turn) && passTurn(t, user);
        toSeated(t, 3409, t.name, user, t.turn == null ? "" : t.turn, round);
        int left = 0;
        String last = null;
        for (String player : t.players) {
            if (t.seats.contains(player)) {
                left++;
                last = player;
            }
        }
        if (left < 2) {
            endCardRoom(t, last);
        }
    }

    /**
     * The game is over: [text room][byte game][names][scores][money][byte n][seat order][hands
     * left][left the table], each list an int count and its items (the client's applyGameEnd
     * and the seats that stay). Each other player pays the winner the stake.
     */
    private void endCardRoom(Table t, String winner) {
        List<String> names = t.players;
        List<Object> f = new ArrayList<Object>();
        f.add(t.name);
        f.add((byte) t.games);
        addResults(f, names, payWinner(t, names, winner));
        f.add((byte) names.size());
        addTexts(f, names);
        f.add(names.size());
        for (String user : names) {
            f.add(TableRelay.bytes(t.hands.get(user)));
        }
        f.add(names.size());
        for (String user : names) {
            f.add(!t.seats.contains(user));
        }
        t.playing = false;
        t.turn = null;
        t.ready.clear();
        t.hands.clear();
        toSeated(t, 3414, f.toArray());
        if (!t.seats.isEmpty() && !t.seats.get(0).equals(names.get(0))) {
            // The host left: the seats come with the new one (the clients seat them on Continue).
            sendTable(t);
        }
    }

    // ---------------------------------------------------------------- mode 2 (service 36)

    /**
     * What every mode's table starts with: [text table][long stake][names][money][marks][images]
     * (no image: -1), each list an int count and its items; the marks are the ready players, and
     * everyone during a game when playingMarks is set.
     */
    private List<Object> head(Table t, boolean playingMarks) {
        List<Object> f = new ArrayList<Object>();
        f.add(t.name);
        f.add(t.stake);
        addTexts(f, t.seats);
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(money(user));
        }
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(playingMarks && t.playing || t.ready.contains(user));
        }
        f.add(t.seats.size());
        for (int k = 0; k < t.seats.size(); k++) {
            f.add(-1);
        }
        return f;
    }

    /**
     * The table as user sees it: [text table][long stake][names][money][ready marks][images]
     * [bool autoStart][bool playing][dealt][nothing to do][shown][cards], each list an int count
     * and its items (the client's ListCanvas and showArrangeTable, then each seat's state); the cards
     * are only user's own.
     */
    private Object[] arrangeTable(Table t, String viewer) {
        List<Object> f = head(t, false);
        f.add(!t.playing);
        f.add(t.playing);
        f.add(t.seats.size());
        for (int k = 0; k < t.seats.size(); k++) {
            f.add(t.playing);
        }
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(t.playing ? t.submitted.containsKey(user) : t.ready.contains(user) && !user.equals(t.host()));
        }
        f.add(t.seats.size());
        for (int k = 0; k < t.seats.size(); k++) {
            f.add(false);
        }
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(t.playing && user.equals(viewer) ? TableRelay.bytes(t.hands.get(user)) : new byte[0]);
        }
        return f.toArray();
    }

    private void arrange(ClientConn c, Table t, int id, Payload p) {
        String me = c.user;
        switch (id) {
            case 3604: // ready
                if (!t.playing && !me.equals(t.host())) {
                    t.ready.add(me);
                    sendTable(t);
                }
                break;
            case 3606: // the host starts
                if (!t.playing && me.equals(t.host()) && allReady(t, true)) {
                    deal(t, 13);
                    sendTable(t);
                }
                break;
            case 3607: { // the arranged cards
                p.readText();
                byte[] cards = p.readBytes();
                List<Byte> hand = t.hands.get(me);
                if (!t.playing || t.submitted.containsKey(me) || hand == null || cards.length != hand.size()
                        || !holds(hand, cards)) {
                    break;
                }
                t.submitted.put(me, cards);
                if (t.submitted.size() < t.players.size()) {
                    sendTable(t);
                    break;
                }
                List<String> names = new ArrayList<String>(t.players);
                long[] change = new long[names.size()];
                for (int a = 0; a < names.size(); a++) {
                    for (int b = a + 1; b < names.size(); b++) {
                        int winner = highest(t.submitted.get(names.get(a))) > highest(t.submitted.get(names.get(b))) ? a : b;
                        int loser = winner == a ? b : a;
                        change[winner] += t.stake;
                        change[loser] -= t.stake;
                    }
                }
                for (int k = 0; k < names.size(); k++) {
                    pay(names.get(k), change[k]);
                }
                endGame(t, names, change);
                break;
            }
            case 3605:
                p.readText();
                kick(t, me, p.readText());
                break;
            case 3608:
                leaveTable(c, t);
                break;
            case 3610:
                p.readText();
                setStake(t, me, p.readLong());
                break;
            default:
                break;
        }
    }

    private static int highest(byte[] cards) {
        int best = -1;
        for (byte card : cards) {
            best = Math.max(best, card);
        }
        return best;
    }

    // ---------------------------------------------------------------- mode 3 (service 45)

    /**
     * The table as user sees it: [text table][long stake][names][money][ready marks][images]
     * [bool playing][text turn][int centre command (0, 4507 play, 4509 done)][bytes own hand]
     * [the cards each played], each list an int count and its items (the client's HandGameTable).
     */
    private Object[] handTable(Table t, String viewer) {
        List<Object> f = head(t, true);
        f.add(t.playing);
        f.add(t.playing ? t.turn : "");
        List<Byte> hand = t.hands.get(viewer);
        f.add(t.playing && viewer.equals(t.turn) ? hand.isEmpty() ? 4509 : 4507 : 0);
        f.add(t.playing ? TableRelay.bytes(hand) : new byte[0]);
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(t.playing ? TableRelay.bytes(t.played.get(user)) : new byte[0]);
        }
        return f.toArray();
    }

    private void hand(ClientConn c, Table t, int id, Payload p) {
        String me = c.user;
        switch (id) {
            case 4505: // ready
                if (!t.playing) {
                    t.ready.add(me);
                    if (allReady(t, false)) {
                        deal(t, 5);
                        t.turn = t.players.get(0);
                    }
                    sendTable(t);
                }
                break;
            case 4507: { // a card played
                byte card = p.readByte();
                List<Byte> hand = t.hands.get(me);
                if (!t.playing || !me.equals(t.turn) || hand == null || !hand.remove(Byte.valueOf(card))) {
                    break;
                }
                t.played.get(me).add(card);
                if (!hand.isEmpty()) {
                    int at = t.players.indexOf(me);
                    for (int step = 1; step <= t.players.size(); step++) {
                        String other = t.players.get((at + step) % t.players.size());
                        if (t.seats.contains(other) && !t.hands.get(other).isEmpty()) {
                            t.turn = other;
                            break;
                        }
                    }
                }
                sendTable(t);
                break;
            }
            case 4509: { // done: the hand is empty, the game is won
                List<Byte> hand = t.hands.get(me);
                if (t.playing && me.equals(t.turn) && hand != null && hand.isEmpty()) {
                    winnerTakes(t, me);
                }
                break;
            }
            case 4512:
                leaveTable(c, t);
                break;
            case 4514:
                setStake(t, me, p.readLong());
                break;
            default:
                break; // 4508, 4511: recorded only
        }
    }

    /** Each other player pays the winner the stake; the game ends. */
    private void winnerTakes(Table t, String winner) {
        List<String> names = new ArrayList<String>(t.seats);
        endGame(t, names, payWinner(t, names, winner));
    }

    /** Each of names but the winner (none when null) pays him the stake: the changes, in order. */
    private long[] payWinner(Table t, List<String> names, String winner) {
        long[] change = new long[names.size()];
        for (int k = 0; k < names.size(); k++) {
            if (winner != null && !names.get(k).equals(winner)) {
                change[k] = -t.stake;
                change[names.indexOf(winner)] += t.stake;
            }
        }
        for (int k = 0; k < names.size(); k++) {
            pay(names.get(k), change[k]);
        }
        return change;
    }

    /** [names][changes][money], each an int count and its items. */
    private void addResults(List<Object> f, List<String> names, long[] change) {
        addTexts(f, names);
        f.add(names.size());
        for (long ch : change) {
            f.add(ch);
        }
        f.add(names.size());
        for (String user : names) {
            f.add(money(user));
        }
    }

    // ---------------------------------------------------------------- mode 5 (service 47)

    /**
     * The table as user sees it: [text table][long stake][names][money][marks][images][bool
     * playing][int seconds left][bytes own board, 36 places row by row, -1 empty][a line at each
     * seat (tiles in place)], each list an int count and its items (the client's
     * GameBoardCanvas). The marks are the ready players, everyone during a game.
     */
    private Object[] boardTable(Table t, String viewer) {
        List<Object> f = head(t, true);
        f.add(t.playing);
        f.add(t.playing ? (int) Math.max(0, (t.deadline - System.currentTimeMillis()) / 1000) : 0);
        int[] board = t.boards.get(viewer);
        byte[] places = new byte[36];
        for (int k = 0; k < 36; k++) {
            places[k] = (byte) (board == null ? -1 : board[k]);
        }
        f.add(places);
        f.add(t.seats.size());
        for (String user : t.seats) {
            f.add(t.playing && t.boards.containsKey(user) ? inPlace(t.boards.get(user)) + "/35" : "");
        }
        return f.toArray();
    }

    private void board(ClientConn c, Table t, int id, Payload p) {
        String me = c.user;
        switch (id) {
            case 4704: // ready
                if (!t.playing) {
                    t.ready.add(me);
                    if (allReady(t, false)) {
                        startBoards(t);
                    }
                    sendTable(t);
                }
                break;
            case 4711: { // a tile to the empty place
                int x1 = p.readInt();
                int y1 = p.readInt();
                int x2 = p.readInt();
                int y2 = p.readInt();
                int[] board = t.boards.get(me);
                if (!t.playing || board == null || !inBoard(x1, y1) || !inBoard(x2, y2)
                        || board[y1 * 6 + x1] == -1 || board[y2 * 6 + x2] != -1) {
                    break; // refused
                }
                board[y2 * 6 + x2] = board[y1 * 6 + x1];
                board[y1 * 6 + x1] = -1;
                if (inPlace(board) == 35) {
                    winnerTakes(t, me);
                } else {
                    sendTable(t);
                }
                break;
            }
            case 4707:
                leaveTable(c, t);
                break;
            case 4709:
                setStake(t, me, p.readLong());
                break;
            default:
                break;
        }
    }

    private static boolean inBoard(int x, int y) {
        return x >= 0 && x < 6 && y >= 0 && y < 6;
    }

    /** Tiles on their own place (tile k on place k). */
    private static int inPlace(int[] board) {
        int n = 0;
        for (int k = 0; k < 35; k++) {
            n += board[k] == k ? 1 : 0;
        }
        return n;
    }

    /** The same scrambled board for each player (slides from the solved one), and the clock. */
    private void startBoards(final Table t) {
        t.playing = true;
        t.games++;
        t.players.clear();
        t.players.addAll(t.seats);
        t.boards.clear();
        int[] board = new int[36];
        for (int k = 0; k < 35; k++) {
            board[k] = k;
        }
        board[35] = -1;
        int hole = 35;
        int last = -1;
        for (int moves = Integer.getInteger("lobby.boardMoves", 40); moves > 0; moves--) {
            List<Integer> next = new ArrayList<Integer>();
            int x = hole % 6;
            int y = hole / 6;
            if (x > 0) next.add(hole - 1);
            if (x < 5) next.add(hole + 1);
            if (y > 0) next.add(hole - 6);
            if (y < 5) next.add(hole + 6);
            next.remove(Integer.valueOf(last));
            int from = next.get(random.nextInt(next.size()));
            board[hole] = board[from];
            board[from] = -1;
            last = hole;
            hole = from;
        }
        for (String user : t.players) {
            t.boards.put(user, board.clone());
        }
        long seconds = Integer.getInteger("lobby.boardSeconds", 180);
        t.deadline = System.currentTimeMillis() + seconds * 1000;
        final int game = t.games;
        if (timer == null) {
            timer = new Timer("lobby-boards", true);
        }
        t.timeUp = new TimerTask() {
            public void run() {
                synchronized (server) {
                    if (t.playing && t.games == game) {
                        String best = null;
                        for (String user : t.seats) {
                            if (best == null || inPlace(t.boards.get(user)) > inPlace(t.boards.get(best))) {
                                best = user;
                            }
                        }
                        if (best != null) {
                            winnerTakes(t, best);
                        }
                    }
                }
            }
        };
        timer.schedule(t.timeUp, seconds * 1000);
    }

    // ---------------------------------------------------------------- helpers

    private long money(String user) {
        Long m = money.get(user);
        return m == null ? START_MONEY : m;
    }

    private void pay(String user, long amount) {
        money.put(user, money(user) + amount);
    }

    private static void addTexts(List<Object> f, List<String> texts) {
        f.add(texts.size());
        f.addAll(texts);
    }

    private void toSeated(Table t, int id, Object... fields) {
        int service = SERVICE[indexOf(MODES, t.mode)];
        for (String user : t.seats) {
            server.send(user, id, service, fields);
        }
    }
}
