package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the chat, account and game servers the MIDlet talks to (not a rebuilt one): it
 * speaks the program's wire (the frame of Network.java, the fields of Protocol; see Wire) on
 * loopback and keeps accounts, sessions and contact lists in memory; every answer is computed
 * from what it received, and it keeps only the rules the client needs. Every received packet is
 * recorded for tests (received, waitFor).
 * <p>
 * Start: {@code java -cp target/classes server.Server <port> [--account id:password]...
 * [--contact owner:group:contact]... [--special owner:group:type:name]... [--log]} (--special
 * adds a special row, see addSpecial; --log prints each received packet). In-process:
 * new Server(), addAccount, start(0), port(), stop(). A pending add request is a contact entry
 * still waiting: it is delivered when made if the contact is online, and again at each login
 * of the contact until answered.
 */
public final class Server {
    /** Group that contacts added without a group of their own go into. */
    static final String FRIENDS = "Friends";

    /**
     * Field layouts of the client packets (key "id/service"; letters as in Wire.decode), used
     * to decode the records. A new handler adds its layout here.
     */
    private static final Map<String, String> LAYOUTS = new HashMap<String, String>();

    static {
        layout(1016, 13, "i");
        layout(5022, 13, "ttiti");
        layout(269, 13, "t");
        layout(118, 13, "ttttiit");
        layout(324, 13, "i");
        layout(321, 13, "t");
        layout(5030, 2, "i");
        layout(5023, 2, "t");
        layout(63, 2, "");
        layout(15, 2, "i");
        layout(8, 2, "t");
        layout(51, 2, "ttt");
        layout(114, 2, "t");
        layout(1009, 1002, "tt");
        layout(1008, 1000, "t");
        layout(1020, 1002, "t");
        layout(1021, 1002, "tt");
        layout(1022, 1002, "tt");
        layout(78, 20, "tti");
        layout(1010, 1001, "ztt");
        layout(1005, 1000, "tt");
        layout(61, 20, "ttiti");
        layout(3, 2, "ttt");
        layout(3, 20, "ttt");
        layout(27, 2, "tt");
        layout(27, 7, "tt");
        layout(62, 2, "tt");
        layout(36, 8, "t");
        layout(37, 10, "t");
        layout(1002, 1000, "tit");
        layout(1003, 1000, "tztt");
        layout(1000, 1000, "tzt");
        layout(5031, 2, "t");
        layout(5032, 2, "t");
        layout(5033, 2, "t");
        layout(5004, 37, "t");
        layout(238, 13, "tit");
        layout(237, 13, "zt");
        layout(239, 13, "yt");
        layout(240, 13, "t");
        layout(241, 13, "t");
        layout(242, 13, "t");
        layout(5002, 37, "i");
        layout(5003, 37, "tyz");
        layout(60, 14, "t");
        layout(321, 2, "t");
        layout(1106, 25, "");
        layout(1102, 25, "t");
        layout(1092, 25, "tz");
        layout(1098, 25, "tii");
        layout(1113, 25, "tiiiiii");
        layout(1101, 25, "t");
        layout(1105, 25, "t");
        layout(1112, 25, "ttt");
        layout(302, 39, "it");
        layout(3402, 39, "t");
        layout(314, 39, "t");
        layout(3416, 39, "");
        layout(3403, 39, "tt");
        layout(3405, 39, "tt");
        layout(3406, 39, "tt");
        layout(3407, 39, "tt");
        layout(3408, 39, "ttii");
        layout(3409, 39, "ttz");
        layout(3410, 39, "ttl");
        layout(3411, 39, "ttt");
        layout(3412, 39, "ttt");
        layout(3602, 36, "t");
        layout(3612, 36, "t");
        layout(3603, 36, "tt");
        layout(3604, 36, "tt");
        layout(3605, 36, "ttt");
        layout(3606, 36, "tt");
        layout(3607, 36, "tty");
        layout(3608, 36, "ttz");
        layout(3610, 36, "ttl");
        layout(3611, 36, "ttt");
        layout(4502, 45, "t");
        layout(4504, 45, "t");
        layout(4503, 45, "t");
        layout(4505, 45, "t");
        layout(4507, 45, "tb");
        layout(4508, 45, "t");
        layout(4509, 45, "t");
        layout(4511, 45, "t");
        layout(4512, 45, "tz");
        layout(4514, 45, "tl");
        layout(4515, 45, "tt");
        layout(4701, 47, "t");
        layout(4703, 47, "t");
        layout(4702, 47, "t");
        layout(4704, 47, "t");
        layout(4707, 47, "tz");
        layout(4709, 47, "tl");
        layout(4710, 47, "tt");
        layout(4711, 47, "tiiii");
        layout(4208, 42, "");
        layout(4200, 42, "");
        layout(4204, 42, "z");
        layout(4202, 42, "ttlll");
        layout(4203, 42, "tt");
        layout(4205, 42, "ttt");
        layout(4206, 42, "ttli");
        layout(4207, 42, "ttz");
        layout(4209, 42, "ttl");
        layout(402, 35, "tt");
        layout(403, 35, "t");
        layout(404, 35, "t");
        layout(405, 35, "ti");
        layout(406, 35, "tt");
        layout(407, 35, "tl");
        layout(408, 35, "t");
        layout(411, 35, "tt");
        layout(413, 35, "t");
        layout(414, 35, "t");
        layout(415, 35, "tt");
        layout(416, 35, "t");
        layout(115, 2, "y");
        layout(5017, 2, "");
        layout(5009, 2, "");
        layout(4201, 42, "t");
        layout(28, 20, "t");
    }

    private static void layout(int id, int service, String fields) {
        LAYOUTS.put(id + "/" + service, fields);
    }

    // State, guarded by this.
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, ClientConn> sessions = new HashMap<String, ClientConn>();
    private final Set<ClientConn> links = new HashSet<ClientConn>();
    private ServerSocket listener;
    private Thread acceptor;
    private boolean log;

    // Guarded by itself.
    private final List<Record> received = new ArrayList<Record>();

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: server.Server <port> [--account id:password]... [--contact owner:group:contact]..."
                    + " [--special owner:group:type:name]... [--log]");
            System.exit(2);
        }
        Server server = new Server();
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--log")) {
                server.log = true;
            } else if (args[i].equals("--account") && i + 1 < args.length) {
                String[] a = args[++i].split(":", 2);
                server.addAccount(a[0], a.length > 1 ? a[1] : "");
            } else if (args[i].equals("--contact") && i + 1 < args.length) {
                String[] c = args[++i].split(":", 3);
                if (c.length != 3) {
                    throw new IllegalArgumentException("--contact owner:group:contact, not " + args[i]);
                }
                server.addContact(c[0], c[1], c[2]);
            } else if (args[i].equals("--special") && i + 1 < args.length) {
                String[] s = args[++i].split(":", 4);
                if (s.length != 4) {
                    throw new IllegalArgumentException("--special owner:group:type:name, not " + args[i]);
                }
                server.addSpecial(s[0], s[1], s[3], Integer.parseInt(s[2]));
            } else {
                throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        server.start(Integer.parseInt(args[0]));
        System.out.println("listening on " + server.port());
        server.acceptor.join();
    }

    /**
     * An account ready to log in (replaces one of the same id).
     */
    public synchronized void addAccount(String id, String password) {
        accounts.put(id, new Account(id, password));
    }

    /**
     * Puts contact into owner's group as an authorized contact (owner must be an account).
     */
    public synchronized void addContact(String owner, String group, String contact) {
        Account a = accounts.get(owner);
        if (a == null) {
            throw new IllegalArgumentException("no account " + owner);
        }
        a.add(group, contact, false);
    }

    /**
     * A special row in owner's list, shown with its own type: 4 a service notice, 5 a service to
     * open, 6 the Caro lobby, 8 a link (its name is the address).
     */
    public synchronized void addSpecial(String owner, String group, String name, int type) {
        Account.Entry e = new Account.Entry(name, false);
        e.fixedType = type;
        accounts.get(owner).group(group).add(e);
    }

    /**
     * Listens on the loopback port (0 = any free one).
     */
    public synchronized void start(int port) throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        final ServerSocket socket = listener;
        acceptor = new Thread(new Runnable() {
            public void run() {
                accept(socket);
            }
        }, "server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized int port() {
        return listener.getLocalPort();
    }

    /**
     * Stops listening and drops every link.
     */
    public void stop() {
        List<ClientConn> open;
        synchronized (this) {
            try {
                if (listener != null) {
                    listener.close();
                }
            } catch (IOException e) {
            }
            open = new ArrayList<ClientConn>(links);
        }
        for (ClientConn c : open) {
            c.close();
        }
    }

    /**
     * Everything received so far, in order.
     */
    public List<Record> received() {
        synchronized (received) {
            return new ArrayList<Record>(received);
        }
    }

    /**
     * The first received record (from the start) that matches, waiting up to timeoutMs for it;
     * null if none came. A record is added once its packet has been handled.
     */
    public Record waitFor(Predicate<Record> match, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            int checked = 0;
            while (true) {
                for (; checked < received.size(); checked++) {
                    if (match.test(received.get(checked))) {
                        return received.get(checked);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    received.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /**
     * Sends a packet to user's session (nothing if user is offline).
     */
    public synchronized void send(String user, int id, int service, Object... fields) {
        ClientConn c = sessions.get(user);
        if (c != null) {
            send(c, id, service, fields);
        }
    }

    void send(ClientConn c, int id, int service, Object... fields) {
        c.send(id, service, Wire.encode(fields));
    }

    private void accept(ServerSocket socket) {
        while (true) {
            Socket s;
            try {
                s = socket.accept();
            } catch (IOException e) {
                return;
            }
            try {
                s.setTcpNoDelay(true);
            } catch (IOException e) {
            }
            ClientConn c = new ClientConn(this, s);
            synchronized (this) {
                links.add(c);
            }
            c.start();
        }
    }

    /**
     * One frame from c: handled, then recorded.
     */
    void received(ClientConn c, int id, int service, byte[] payload) {
        synchronized (this) {
            String user = c.user == null ? "-" : c.user;
            try {
                handle(c, id, service, new Payload(payload));
            } catch (RuntimeException e) {
                System.err.println("server: " + id + "/" + service + " from " + user + ": " + e);
            }
            String layout = LAYOUTS.get(id + "/" + service);
            List<Object> fields = layout == null ? null : Wire.decode(payload, layout);
            if (fields == null) {
                fields = new ArrayList<Object>();
                fields.add(payload);
            }
            Record r = new Record(user, id, service, fields);
            if (log) {
                System.out.println("< " + r);
            }
            synchronized (received) {
                received.add(r);
                received.notifyAll();
            }
        }
    }

    /**
     * The link to c is gone: its session ends.
     */
    synchronized void closed(ClientConn c) {
        links.remove(c);
        endSession(c);
    }

    // ---- Dispatch: one case per packet, each to a small method. Unknown packets are only
    // recorded. Packets other than login/registration need a logged-in link.

    private void handle(ClientConn c, int id, int service, Payload p) {
        switch (service) {
            case 13:
                switch (id) {
                    case 5022: login(c, p.readText(), p.readText(), p.readInt()); return;
                    case 269: checkId(c, p.remaining() >= 4 ? p.readText() : ""); return;
                    case 118: register(c, p.readText(), p.readText()); return;
                    case 237: case 238: case 239: case 240: case 241: case 242: break; // files: FileRelay
                    default: return; // 1016, 324, 321: recorded only
                }
                break;
            case 14:
                if (id == 60) {
                    send(c, 60, 14, smsNumber, smsPrefix);
                }
                return;
            default:
                break;
        }
        if (pages.handle(c, id, service, p)) {
            return;
        }
        Account me = c.user == null ? null : accounts.get(c.user);
        if (me == null) {
            return;
        }
        if (chats.handle(c, id, service, p) || files.handle(c, id, service, p)
                || service == 25 && caro.handle(c, id, p) || lobby.handle(c, id, service, p)
                || tables.handle(c, id, service, p)) {
            return;
        }
        switch (service) {
            case 2:
                switch (id) {
                    case 63: endSession(c); send(c, 63, 2); return;
                    case 15: setMode(c, p.readInt()); return;
                    case 8: setStatus(me, p.readText()); return;
                    case 51: changeAccount(me, p.readText(), p.readText(), p.readText()); return;
                    case 114: askStatus(c, p.readText()); return;
                    default: return; // 5030, 5023: recorded only
                }
            case 1000:
                switch (id) {
                    case 1008: removeContact(c, me, p.readText()); return;
                    case 1005: p.readText(); ask(me, p.readText(), FRIENDS); return;
                    default: return;
                }
            case 1001:
                if (id == 1010) {
                    boolean both = p.readBool();
                    addContact(me, p.readText(), p.readText(), both);
                }
                return;
            case 1002:
                switch (id) {
                    case 1009: {
                        String name = p.readText();
                        ask(me, name, p.readText());
                        return;
                    }
                    case 1020: removeGroup(me, p.readText()); return;
                    case 1021: {
                        String group = p.readText();
                        moveContact(c, me, p.readText(), group);
                        return;
                    }
                    case 1022: renameGroup(c, me, p.readText(), p.readText()); return;
                    default: return;
                }
            case 42:
                if (id == 4201) {
                    showProfile(c, p.readText());
                }
                return;
            case 20:
                if (id == 61) {
                    secondLogin(c, p.readText(), p.readText());
                    return;
                }
                if (id == 78) {
                    p.readText();
                    String requester = p.readText();
                    answerRequest(me, requester, p.readInt() == 1);
                }
                return;
            default:
                return;
        }
    }

    // ---- Presence

    /**
     * How user shows to others: 1 online and visible, else 0 (offline or invisible).
     */
    private int shownType(String user) {
        ClientConn s = sessions.get(user);
        return s != null && s.mode == 1 ? 1 : 0;
    }

    private int typeOf(Account.Entry e) {
        return e.fixedType >= 0 ? e.fixedType : e.waiting ? 3 : shownType(e.contact);
    }

    private String statusOf(String user) {
        Account a = accounts.get(user);
        return a == null ? "" : a.status;
    }

    private String nickOf(String user) {
        Account a = accounts.get(user);
        return a == null ? "" : a.nickname;
    }

    /**
     * Sends a packet to every online user whose list has me as an authorized contact.
     */
    private void tellWatchers(String me, int id, int service, Object... fields) {
        for (Map.Entry<String, ClientConn> s : sessions.entrySet()) {
            Account.Entry e = s.getKey().equals(me) ? null : accounts.get(s.getKey()).find(me);
            if (e != null && !e.waiting) {
                send(s.getValue(), id, service, fields);
            }
        }
    }

    private void sendBook(Account a) {
        sendBook(a, sessions.get(a.id), 2);
    }

    /**
     * 6 book then 16 presence, in book order, on service 2 (own network) or 20 (the second
     * network's list, which this stand-in fills from the same account).
     */
    private void sendBook(Account a, ClientConn c, int service) {
        if (c == null) {
            return;
        }
        List<Object> book = new ArrayList<Object>();
        List<Account.Entry> all = a.entries();
        book.add(a.groups.size());
        for (Map.Entry<String, List<Account.Entry>> g : a.groups.entrySet()) {
            book.add(g.getKey());
            book.add(g.getValue().size());
            for (Account.Entry e : g.getValue()) {
                book.add(e.contact);
                book.add(0);
                book.add(statusOf(e.contact));
                book.add("");
                book.add(nickOf(e.contact));
                book.add("");
            }
        }
        for (int i = 0; i < all.size(); i++) {
            book.add(0); // no avatar parts
        }
        for (int i = 0; i < all.size(); i++) {
            Object[] profile = {(byte) 0, "", 0, 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, 0, 0};
            for (Object f : profile) {
                book.add(f);
            }
        }
        send(c, 6, service, book.toArray());
        List<Object> presence = new ArrayList<Object>();
        presence.add(all.size());
        for (Account.Entry e : all) {
            presence.add(typeOf(e));
            presence.add(statusOf(e.contact));
            presence.add(0);
        }
        send(c, 16, service, presence.toArray());
    }

    /**
     * A contact's profile (4201/42) as a page script (115/2): the nickname, status message and
     * presence, with a Close key that removes the page.
     */
    private void showProfile(ClientConn c, String name) {
        int form = nextForm++;
        Script page = new Script().form("Profile: " + name, form, true);
        page.text(form, "ID: " + name).text(form, "Nickname: " + nickOf(name))
                .text(form, "Status: " + statusOf(name))
                .text(form, shownType(name) == 1 ? "Online" : "Offline");
        page.closeKey(form);
        send(c, 115, 2, page.end());
    }

    int nextForm = 7000;
    /**
     * Where a phone sends the password-recovery SMS (and the Shop page's buy SMS), and the text
     * before the user's id.
     */
    String smsNumber = "sms://8055";
    String smsPrefix = "VT PASS ";
    final ChatRelay chats = new ChatRelay(this);
    final FileRelay files = new FileRelay(this);
    final ServicePages pages = new ServicePages(this);
    final CaroRelay caro = new CaroRelay(this);
    final LobbyRelay lobby = new LobbyRelay(this);
    final TableRelay tables = new TableRelay(this);

    /** Seconds a Caro player has for a move. */
    public synchronized void caroTurnSeconds(int seconds) {
        caro.turnSeconds = seconds;
    }

    /** The users online now. */
    List<String> online() {
        return new ArrayList<String>(sessions.keySet());
    }

    /** The link of a logged-in user, or null. */
    ClientConn session(String user) {
        return sessions.get(user);
    }

    /** A chat room users can find in the room list. */
    public synchronized void addRoom(String name) {
        chats.rooms.put(name, new java.util.LinkedHashSet<String>());
    }

    /**
     * The second network's login (61/20) through the gateway: this stand-in checks the same
     * accounts and answers with the list on service 20.
     */
    private void secondLogin(ClientConn c, String id, String password) {
        Account a = accounts.get(id);
        if (a == null || !a.password.equals(password)) {
            send(c, 61, 20, 1, "Wrong ID or password.");
            return;
        }
        send(c, 61, 20, 0, "");
        sendBook(a, c, 20);
    }

    // ---- Login and account

    private void login(ClientConn c, String id, String password, int mode) {
        endSession(c);
        Account a = accounts.get(id);
        if (a == null || !a.password.equals(password)) {
            send(c, 5022, 13, 1, "Wrong ID or password.");
            return;
        }
        if (sessions.containsKey(id)) {
            send(c, 5022, 13, 2, "This ID is already signed in.");
            return;
        }
        c.user = id;
        c.mode = mode == 2 ? 2 : 1;
        sessions.put(id, c);
        send(c, 5022, 13, 0, "");
        sendBook(a);
        chats.loggedIn(c);
        for (Account other : accounts.values()) {
            Account.Entry e = other.find(id);
            if (e != null && e.waiting) {
                send(c, 1005, 1000, other.id);
            }
        }
        if (c.mode == 1) {
            tellWatchers(id, 17, 2, id, 1);
        }
    }

    /**
     * Logout or lost link: contacts see me offline.
     */
    private void endSession(ClientConn c) {
        String me = c.user;
        if (me == null) {
            return;
        }
        boolean shown = shownType(me) == 1;
        chats.leaveAll(me);
        if (sessions.get(me) == c) {
            sessions.remove(me);
        }
        c.user = null;
        if (shown) {
            tellWatchers(me, 17, 2, me, 0);
        }
    }

    private void setMode(ClientConn c, int mode) {
        int before = shownType(c.user);
        c.mode = mode == 2 ? 2 : 1;
        int now = shownType(c.user);
        if (now != before) {
            tellWatchers(c.user, 17, 2, c.user, now);
        }
    }

    private void setStatus(Account me, String status) {
        me.status = status;
        tellWatchers(me.id, 8, 2, me.id, status);
    }

    /**
     * 51/2: a nickname, or (nick "") a new password when the current one matches.
     */
    private void changeAccount(Account me, String nick, String current, String next) {
        if (nick.length() > 0) {
            me.nickname = nick;
            tellWatchers(me.id, 18, 2, me.id, nick);
        } else if (me.password.equals(current) && next.length() > 0) {
            me.password = next;
        }
    }

    private void askStatus(ClientConn c, String name) {
        send(c, 8, 2, name, statusOf(name));
    }

    // ---- Registration

    /**
     * The id rules the client's registration form checks (TextUtil.validateId): 4–32 of
     * a-z A-Z 0-9 . _, starting with a letter, not ending with '.' or '_', no two of them in a row.
     */
    static boolean validId(String id) {
        int n = id.length();
        if (n < 4 || n > 32 || !letter(id.charAt(0)) || separator(id.charAt(n - 1))) {
            return false;
        }
        for (int i = 1; i < n; i++) {
            char ch = id.charAt(i);
            if (!letter(ch) && !(ch >= '0' && ch <= '9') && !separator(ch)
                    || separator(ch) && separator(id.charAt(i - 1))) {
                return false;
            }
        }
        return true;
    }

    private static boolean letter(char ch) {
        return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z';
    }

    private static boolean separator(char ch) {
        return ch == '.' || ch == '_';
    }

    /**
     * Up to three free valid ids made of the wanted id (its valid part) plus digits.
     */
    private List<String> suggestions(String wanted) {
        StringBuilder base = new StringBuilder();
        for (int i = 0; i < wanted.length() && base.length() < 28; i++) {
            char ch = wanted.charAt(i);
            boolean keep = base.length() == 0 ? letter(ch) : letter(ch) || ch >= '0' && ch <= '9'
                    || separator(ch) && !separator(base.charAt(base.length() - 1));
            if (keep) {
                base.append(ch);
            }
        }
        List<String> free = new ArrayList<String>();
        for (int n = 1; base.length() > 0 && free.size() < 3 && n < 10000; n++) {
            String id = base.toString() + n;
            if (validId(id) && !accounts.containsKey(id)) {
                free.add(id);
            }
        }
        return free;
    }

    /**
     * 269/13: the free ids to offer instead of the wanted one; none when it is valid and free,
     * and none when nothing can be made of it (then the registration form's own id check and
     * 118/13 tell the user why).
     */
    private void checkId(ClientConn c, String wanted) {
        List<Object> answer = new ArrayList<Object>();
        if (!validId(wanted) || accounts.containsKey(wanted)) {
            answer.addAll(suggestions(wanted));
        }
        answer.add(0, answer.size());
        send(c, 269, 13, answer.toArray());
    }

    private void register(ClientConn c, String id, String password) {
        if (!validId(id)) {
            send(c, 118, 13, 2, "The ID must have 4 to 32 letters, digits, '.' or '_', start with a letter"
                    + " and not end with '.' or '_'.", 0);
        } else if (password.length() == 0) {
            send(c, 118, 13, 2, "Please choose a password.", 0);
        } else if (accounts.containsKey(id)) {
            List<Object> answer = new ArrayList<Object>();
            answer.add(1);
            answer.add("The ID " + id + " is already taken.");
            List<String> free = suggestions(id);
            answer.add(free.size());
            answer.addAll(free);
            send(c, 118, 13, answer.toArray());
        } else {
            accounts.put(id, new Account(id, password));
            send(c, 118, 13, 0, "Account " + id + " created.", 0, smsNumber, "VT ON " + id);
        }
    }

    // ---- Contacts

    /**
     * 1009/1002 and 1005/1000: name goes into my group as waiting and gets my add request.
     */
    private void ask(Account me, String name, String group) {
        if (name.length() == 0 || name.equals(me.id)) {
            return;
        }
        Account.Entry e = me.find(name);
        if (e != null && !e.waiting) {
            return;
        }
        if (e == null) {
            me.add(group.length() == 0 ? FRIENDS : group, name, true);
            sendBook(me);
        }
        send(name, 1005, 1000, me.id);
    }

    /**
     * 1010/1001: contact into my group (moved there if listed); both also asks them.
     */
    private void addContact(Account me, String contact, String group, boolean both) {
        if (contact.length() == 0 || contact.equals(me.id)) {
            return;
        }
        if (group.length() == 0) {
            group = FRIENDS;
        }
        Account.Entry e = me.find(contact);
        if (e == null) {
            e = me.add(group, contact, both);
        } else if (!me.group(group).contains(e)) {
            me.remove(contact);
            me.group(group).add(e);
        }
        sendBook(me);
        if (both && e.waiting) {
            send(contact, 1005, 1000, me.id);
        }
    }

    private void removeContact(ClientConn c, Account me, String name) {
        if (me.remove(name) != null) {
            send(c, 20, 1000, name);
        }
    }

    private void removeGroup(Account me, String group) {
        List<Account.Entry> members = me.groups.get(group);
        if (members != null && members.isEmpty()) {
            me.groups.remove(group);
            sendBook(me);
        }
    }

    private void moveContact(ClientConn c, Account me, String contact, String group) {
        Account.Entry e = me.remove(contact);
        if (e != null) {
            me.group(group).add(e);
            send(c, 21, 1000, contact, group);
        }
    }

    /**
     * 1022/1002: a group made on the phone is not held here until a contact is put in it; its
     * rename is answered all the same.
     */
    private void renameGroup(ClientConn c, Account me, String old, String name) {
        if (name.length() > 0 && !me.groups.containsKey(name)) {
            me.renameGroup(old, name);
            send(c, 22, 1000, old, name);
        }
    }

    /**
     * 78/20: my answer to requester's add request (a waiting entry for me in their list).
     */
    private void answerRequest(Account me, String requester, boolean allow) {
        Account r = accounts.get(requester);
        Account.Entry asked = r == null ? null : r.find(me.id);
        if (allow) {
            if (asked != null && asked.waiting) {
                asked.waiting = false;
                send(requester, 15, 2, me.id, 1);
                send(requester, 17, 2, me.id, shownType(me.id));
            }
            if (me.find(requester) == null) {
                // The phone offers to add the requester too (1010/1001 back, into a group).
                send(me.id, 1010, 1001, requester);
            }
        } else if (asked != null && asked.waiting) {
            r.remove(me.id);
            send(requester, 20, 1000, me.id);
        }
    }
}
