import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The central object: the tabs of screens, the popup stack and the open menu, the user settings
 * read at start, and one frame of input for whatever is on top.
 */
public final class App implements ContactListener {
    /**
     * Set once in the constructor; every static accessor and alias field returns this same object.
     */
    public static App instance;
    /**
     * Other names the screens use for the one App.
     */
    public static App screen, screens, state, openChat, dialog;
    public static InputHandler canvas;
    /**
     * Height of the soft key bar at the bottom, under its several names.
     */
    public static int barHeight, bottomBarHeight, softKeyHeight, softBarHeight, footerHeight;
    /**
     * Height of the title bar at the top, under its several names.
     */
    public static int titleBarHeight, headerHeight, topInset, statusHeight;
    public static boolean sound;
    public static boolean vibrate;
    /**
     * Auto-login, saved as "atlog".
     */
    public static boolean autoLogin;
    public static boolean sessionActive;
    /**
     * The widget the user is typing into.
     */
    public static Widget activeWidget;
    /**
     * Runs once on the next frame the canvas is shown, after the current one was painted.
     */
    public static Action pendingAction;
    public static Widget arrangeView, handView, boardView;
    public static int mainTab;
    public static int savedTopOffset;
    public static String smsPrefix = "";
    public static String pendingMessage;
    /**
     * The chat clipboard.
     */
    public static String clipboard = "";
    public static Vector sentRequests = new Vector();
    public static Vector pendingNames = new Vector();
    public static Image loadingIcon;
    public static Image spinner;
    public static ContactListScreen mainScreen;
    /**
     * Packets waiting for the connection's writer.
     */
    public static Vector queue = new Vector();
    /**
     * The service ids of the home grid's slots; a form with one of them is a service's root form.
     */
    private static final int[] SERVICE_IDS = {123456789, 5000, 6100, 888888, 8888186, 7200, 8888185,
            8888184, 8888187, 2011, 900017, 8888193};

    /**
     * The tabs in order. A form is never in it twice, and the title bar numbers tabs by their
     * place here.
     */
    public Vector forms = new Vector();
    public CanvasForm current;
    /**
     * Element 0 is the top dialog. New dialogs are inserted at 0, and only the top one is drawn
     * and gets keys.
     */
    public Vector popups = new Vector();
    public CanvasForm homeScreen;
    public CanvasForm primaryScreen;
    public CanvasForm secondaryScreen;
    public CanvasForm yahooScreen;
    public YahooScreen mainMenu;
    public ChoiceScreen choiceScreen;
    public boolean loggedIn;
    private ActionMenu menu;
    private int menuIndex;
    /**
     * Pairs pushed as the parent menu, then an Integer with its index. menuBack() pops them in the
     * reverse order.
     */
    private Vector menuStack = new Vector();
    /**
     * While set, tick() does nothing, and received packets wait in Network.incoming until the
     * canvas comes back.
     */
    private boolean paused;

    /**
     * The login session (made as the login starts); its contacts are the main screen's list.
     */
    public Session session;
    /**
     * The title "apply" in a chat room sets for it (the room's name, ApplyRoomTitleAction);
     * the next refresh gives it to the shown screen.
     */
    public String pendingTitle;
    /**
     * Chat-room flood limit: who sent the last room lines and how many in a row (ChatScreen stops
     * at 5); a line from someone else should set sendCount back to 0.
     */
    public String lastRoomSender;
    /**
     * Set back to 0 by every room line the server relays (id 62), whichever room it is for.
     */
    public int sendCount;

    /**
     * The chat tab whose title is this name, or null.
     */
    public final ChatScreen findChat(String name) {
        // A null name finds nothing. With two tabs of the same title, the first in tab order wins.
        for (int i = 0; i < forms.size(); i++) {
            Object form = forms.elementAt(i);
            if (form instanceof ChatScreen && name != null && name.equals(((ChatScreen) form).screenTitle)) {
                return (ChatScreen) form;
            }
        }
        return null;
    }

    public final boolean hasChat(String name) {
        return findChat(name) != null;
    }

    /**
     * The chat tab with this contact, made and added on first use with the contact's avatar and
     * nick from the main list.
     */
    public final ChatScreen getChat(String name) {
        ChatScreen chat = findChat(name);
        if (chat == null) {
            ContactInfo row = findContact(name);
            chat = new ChatScreen(name, false, false, row == null ? null : row.avatar);
            chat.peerName = nick(row, name);
            addChat(chat);
        }
        return chat;
    }

    private ContactInfo findContact(String name) {
        return mainScreen == null ? null : mainScreen.friendList.findFriend(name);
    }

    /**
     * The nick of the contact's row in the main list, or the name itself when it has none.
     */
    private static String nick(ContactInfo row, String name) {
        // The row's nick is compared without a null check, so a row found here must carry a
        // non-null nick.
        return row == null || row.nick.equals("") ? name : row.nick;
    }

    public final void openChat(String name) {
        showForm(findChat(name));
    }

    public final void openChat(CanvasForm form) {
        showForm(form);
    }

    /**
     * Opens the group chat of that name on the second network, making it on first use; the
     * members, when given, and the line are shown as its first lines.
     */
    public final void openGroupChat(String group, String[] members, String line) {
        ChatScreen chat = findChat(group);
        if (chat == null) {
            chat = new ChatScreen(group, true, false, null);
            chat.chatName = group;
            addChat(chat);
        }
        // A null or empty member array adds no line. Members are joined as "a, b, c".
        if (members != null && members.length > 0) {
            chat.messagePanel.addMessage(join(members), 2);
        }
        if (line != null && !line.equals("")) {
            chat.messagePanel.addMessage(line, 2);
        }
        showChat(chat);
    }

    /**
     * Takes the friends added during the session off the list again: the server gets the names in
     * one packet (1002/1000) and the main list drops them.
     */
    public final void removeFriends(Vector names) {
        // An empty vector sends no packet.
        if (names.size() == 0) {
            return;
        }
        // The names are copied out first, because the caller's vector is emptied at the end.
        String[] list = new String[names.size()];
        names.copyInto(list);
        Protocol.inviteToConference(ContactListScreen.userName, list);
        if (mainScreen != null) {
            for (int i = 0; i < list.length; i++) {
                mainScreen.friendList.removeFriend(list[i]);
            }
        }
        // The caller's vector is emptied, so a second call with it sends nothing.
        names.removeAllElements();
    }

    /**
     * A file name the chat shows as a picture.
     */
    public static boolean isPhotoFile(String name) {
        return hasExtension(name, new String[] {".jpg", ".jpeg", ".png", ".gif", ".bmp"});
    }

    /**
     * A file name the chat opens in the media preview (video or sound).
     */
    public static boolean isMediaFile(String name) {
        return hasExtension(name, new String[] {".3gp", ".3g2", ".mp4", ".mpg", ".amr", ".mp3", ".wav",
                ".mid", ".aac"});
    }

    private static boolean hasExtension(String name, String[] extensions) {
        if (name == null) {
            return false;
        }
        // Matching ignores case: "PHOTO.JPG" counts as a photo.
        String lower = name.toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            if (lower.endsWith(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The buy-in range of the table joined last (sent with 4202/42, Protocol): its lowest and
     * highest buy-in.
     */
    public long minBuyIn, maxBuyIn;


    /**
     * The service's SMS number and the text put before the user's id, as the server last told
     * them (packet 60/14); a password reset waits for them.
     */
    private String smsNumber;
    private boolean passwordResetPending;

    public final String smsNumber() {
        return smsNumber;
    }

    public final String getTitle() {
        return smsNumber();
    }

    /**
     * Password recovery by SMS: asks the server for its SMS number, then the login screen asks
     * before sending the text.
     */
    public final void startPasswordReset() {
        // Set before the request goes out, so the answer (60/14) knows to go on to the SMS step;
        // the answer clears it.
        passwordResetPending = true;
        showWaiting(Strings.loadingMessage());
        Packet stream = new Packet(60, 14);
        // Needs the login screen, so applyLanguage() must have run first.
        Protocol.writeText(((LoginScreen) loginScreen).idField.getText(), stream);
        PacketQueue.send(stream);
    }

    /**
     * Logs out: the link and its packets go, the session's screens close and the login screen
     * comes back.
     */
    public final void resetSession() {
        // The queue is emptied before the parser stops, so nothing more from the old session goes
        // out.
        PacketQueue.clear();
        ContactParser.getInstance().stop();
        sessionActive = false;
        loggedIn = false;
        // Walks from the end, because removeForm() shifts later indexes down. Only the home screen
        // stays.
        for (int i = forms.size() - 1; i >= 0; i--) {
            CanvasForm form = (CanvasForm) forms.elementAt(i);
            if (form != homeScreen) {
                removeForm(form);
            }
        }
        // Popups go after the loop, because removing tabs can show other screens but never closes
        // dialogs.
        popups.removeAllElements();
        mainScreen = null;
        // The login screen was taken out of the tabs at login, but this field still holds it;
        // showForm() adds it again.
        primaryScreen = loginScreen;
        showForm(loginScreen);
    }

    /**
     * The chat rooms (home slot 1) need the link; the server answers the room request with the
     * rooms' page.
     */
    public final void openSecondary() {
        Network.instance.connect();
    }

    /**
     * The second network (home slot 2): logs in there with the saved second-network id.
     */
    public final void openYahoo() {
        ContactListScreen.openYahooList();
        yahooScreen = mainMenu;
        String id = ViTalk.loadYahooId();
        String password = ViTalk.loadYahooPassword();
        // With no saved second-network id, the main login's id and password are used.
        if (id.equals("")) {
            id = ((LoginScreen) loginScreen).idField.getText();
            password = ((LoginScreen) loginScreen).passwordField.getText();
        }
        // Mode 2 is sent as 2 and any other mode as 1.
        Protocol.login(id, password, ContactListScreen.mode == 2 ? 2 : 1, 2);
    }

    /**
     * The cached contact book of the last login on this phone: 1 when there is one, else -1.
     */
    public static int findRecord(boolean unused) {
        // The key is "book" plus the user name, the same key dispatch() writes the full contact
        // book under.
        return ViTalk.readRecord("book" + ContactListScreen.userName) == null ? -1 : 1;
    }

    /**
     * Reads the contact book saved at the user's last login, so the list shows before the server
     * sends it again; null when there is none.
     */
    public static ContactBook loadFriendData(boolean unused, String user) {
        byte[] data = ViTalk.readRecord("book" + user);
        if (data == null) {
            return null;
        }
        // Rebuilt as id 6 on service 2, the packet whose buffer dispatch() saves under this key,
        // so the parser reads it the same way.
        Packet packet = new Packet(6, 2);
        packet.setBuffer(new ByteBuffer(data));
        instance.cachedBook = null;
        // While set, onContactBook() only stores the parsed book in cachedBook and leaves the
        // screens as they are.
        instance.readingCache = true;
        try {
            // The parser reports through onContactBook(), so cachedBook holds the result once
            // parse() returns. A parse error leaves null.
            ContactParser.getInstance().parse(packet);
        } catch (Exception e) {
            instance.cachedBook = null;
        }
        instance.readingCache = false;
        return instance.cachedBook;
    }

    private ContactBook cachedBook;
    private boolean readingCache;
    /**
     * The login screen, kept for the next login after a logout.
     */
    private CanvasForm loginScreen;

    /**
     * Hands one received packet to whatever reads it.
     */
    private void dispatch(Packet packet) {
        int id = packet.id;
        int service = packet.service;
        // Negative ids are link events, not server packets, and their service field is not a
        // service. Id -1 means the link has ended.
        if (id == -1) {
            if (ContactParser.getInstance().isRunning()) {
                ContactParser.getInstance().stop();
            } else {
                parserStopped();
            }
            return;
        }
        // Id -2 means the link is up. The packet's service field carries the value startWriter()
        // takes.
        if (id == -2) {
            ContactParser.getInstance().start();
            Network.instance.startWriter(service);
            return;
        }
        if (service == 13 && id == 5022) {
            // Java evaluates arguments left to right, so nested reads like these take the fields
            // in wire order. Reordering the arguments would break parsing.
            onLoginAnswer(Protocol.readInt(packet), Protocol.readText(packet));
        } else if (service == 2 && (id == 6 || id == 8 || id == 12 || id == 15)) {
            // Only the full book (id 6) is cached, and only once a user name is known; ids 8, 12
            // and 15 are not saved.
            if (id == 6 && ContactListScreen.userName != null) {
                ViTalk.writeRecord("book" + ContactListScreen.userName, packet.buffer().toBytes());
            }
            ContactParser.getInstance().parse(packet);
        } else if (service == 2 && id == 115) {
            Protocol.handleCommands(Protocol.readBytes(packet));
        } else if (service == 20 && id == 61) {
            // The wait note goes first; a non-zero result then shows the server's reason.
            closeDialog();
            int result = Protocol.readInt(packet);
            if (result != 0) {
                showError(Protocol.readText(packet));
            }
        } else if (service == 20 && id == 6 && mainMenu != null) {
            // bookList sends the parsed book to the second network's list instead of the main one,
            // and is cleared right after.
            bookList = mainMenu.list;
            ContactParser.getInstance().parse(packet);
            bookList = null;
        } else if ((service == 2 && mainScreen != null || service == 20 && mainMenu != null) && id == 16) {
            // In this branch's test, && binds tighter than ||: it needs (service 2 with the main
            // screen or service 20 with the menu) and id 16.
            Vector updates = new Vector();
            // The updates are prefixed by a count; zero or a negative count gives no updates.
            for (int n = Protocol.readInt(packet); n > 0; n--) {
                int type = Protocol.readInt(packet);
                String status = Protocol.readText(packet);
                updates.addElement(new FriendUpdate(type, status, readInts(packet)));
            }
            (service == 2 ? mainScreen.friendList : mainMenu.list).applyUpdates(updates);
        } else if (service == 2 && id == 17 && mainScreen != null) {
            mainScreen.friendList.setFriendStatus(Protocol.readText(packet), Protocol.readInt(packet));
        } else if (service == 2 && id == 18 && mainScreen != null) {
            mainScreen.friendList.setFriendNick(Protocol.readText(packet), Protocol.readText(packet));
        } else if (service == 1000 && id == 20 && mainScreen != null) {
            mainScreen.friendList.removeFriend(Protocol.readText(packet));
        } else if (service == 1000 && id == 21 && mainScreen != null) {
            mainScreen.friendList.moveFriend(Protocol.readText(packet), Protocol.readText(packet));
        } else if (service == 1000 && id == 22 && mainScreen != null) {
            mainScreen.friendList.renameGroup(Protocol.readText(packet), Protocol.readText(packet));
        } else if (service == 1000 && id == 1005) {
            String from = Protocol.readText(packet);
            showMessage(from + Strings.addRequestText(), new KeyCommand(Strings.allowLabel(), new AllowRequestAction(this, from)),
                    null, new KeyCommand(Strings.denyLabel(), new DenyRequestAction(this, from)));
        } else if (service == 1001 && id == 1010 && mainScreen != null) {
            addBack(Protocol.readText(packet));
        } else if (service == 2 && id == 321) {
            String text = Protocol.readText(packet);
            // The shown text is read before the link inside the call, matching the wire order.
            showMessage(text, new KeyCommand(Strings.downloadLabel(), new PlatformOpenAction(this, Protocol.readText(packet))),
                    null, new KeyCommand(Strings.closeLabel(), new CloseMenuOrDialogAction(this)));
        } else if (service == 13 && id == 269) {
            closeDialog();
            openRegistration(readTexts(packet), null);
        } else if (service == 13 && id == 118) {
            onRegistered(Protocol.readInt(packet), Protocol.readText(packet), readTexts(packet), packet);
        } else if (service == 2 && id == 3) {
            String from = Protocol.readText(packet);
            // The second text field is skipped.
            Protocol.readText(packet);
            onChatLine(getChat(from), from, Protocol.readText(packet));
        } else if (service == 2 && id == 27) {
            String from = Protocol.readText(packet);
            // A buzz has no text, so the send label stands in as its line.
            onChatLine(getChat(from), from, Strings.sendLabel());
            if (vibrate) {
                Display.getDisplay(ViTalk.instance).vibrate(500);
            }
        } else if (service == 2 && id == 62) {
            ChatScreen room = findChat(Protocol.readText(packet));
            String from = Protocol.readText(packet);
            // The flood counter resets for every room line, even when that room's tab is not open.
            sendCount = 0;
            if (room != null) {
                onChatLine(room, from, Protocol.readText(packet));
            }
        } else if (service == 8 && id == 36) {
            String name = Protocol.readText(packet);
            ChatScreen room = findChat(name);
            // A room opens on its first line, with the name as both its hint and its chat name.
            if (room == null) {
                room = new ChatScreen(name, false, true, null);
                room.leftHint = room.chatName = name;
                addChat(room);
            }
            showChat(room);
            room.messagePanel.addMessage(join(readTexts(packet)), 2);
        } else if ((service == 20 && id == 3) || (service == 7 && id == 27)) {
            // Service 20 id 3 carries a text. Service 7 id 27 carries none and shows the send
            // label.
            String from = Protocol.readText(packet);
            String group = Protocol.readText(packet);
            // Made first, so findChat() below always finds the group.
            if (findChat(group) == null) {
                openGroupChat(group, null, null);
            }
            onChatLine(findChat(group), from, id == 3 ? Protocol.readText(packet) : Strings.sendLabel());
        } else if (service == 1000 && id == 1002) {
            String group = Protocol.readText(packet);
            String inviter = Protocol.readText(packet);
            String members = join(readTexts(packet));
            showMessage(inviter + Strings.inviteText() + group + ": " + members,
                    new KeyCommand(Strings.yesLabel(), new AcceptGroupInviteAction(this, group, inviter, members)), null,
                    new KeyCommand(Strings.noLabel(), new DeclineGroupInviteAction(this, group, inviter)));
        } else if (service == 13 && id >= 237 && id <= 242) {
            // Ids 237 to 242 are all file transfer packets. onTransfer() treats any id it does not
            // name as 242.
            onTransfer(id, packet);
        } else if (service == 37 && id == 5002) {
            uploadId = Protocol.readText(packet);
            album().startUpload();
        } else if (service == 37 && id == 5003) {
            album().uploadNextChunk();
        } else if (service == 25) {
            // Every id on service 25 goes to Caro, including ones onCaro() does not handle.
            onCaro(id, packet);
        } else if (service == 39 || service == 36 || service == 45 || service == 47) {
            onLobby(id, service, packet);
        } else if (service == 42 || service == 35) {
            onTable(id, service, packet);
        } else if (service == 2 && id == 63) {
            resetSession();
        } else if (service == 14 && id == 60) {
            smsNumber = Protocol.readText(packet);
            smsPrefix = Protocol.readText(packet);
            if (passwordResetPending) {
                passwordResetPending = false;
                ((LoginScreen) loginScreen).confirmResetSms();
            }
        }
    }

    /**
     * A received chat line: it goes at the end of its chat, which comes to the front.
     */
    private void onChatLine(ChatScreen chat, String from, String text) {
        if (sound) {
            AlertType.INFO.playSound(Display.getDisplay(ViTalk.instance));
        }
        chat.messagePanel.addMessageFrom(nick(findContact(from), from), text, 1);
        chat.messagePanel.scrollToBottom();
        // A chat comes to the front only when nothing covers the screen: no dialog, no menu, and
        // not already shown.
        if (current != chat && popups.size() == 0 && menu == null) {
            showChat(chat);
        }
    }

    /**
     * A file between two users, as the other side's packet arrives: an offer (238) is taken at
     * once and can be declined from the notice; then the answer (237), the chunks (239) and their
     * acknowledgements (241), and the cancels (240 by the sender, 242 by the receiver).
     */
    private void onTransfer(int id, Packet packet) {
        String from = Protocol.readText(packet);
        ChatScreen chat = getChat(from);
        if (id == 238) {
            chat.fileName = Protocol.readText(packet);
            int size = Protocol.readInt(packet);
            chat.isReceivingFile = true;
            // The offer is accepted before the notice shows; declining is done afterwards from the
            // notice.
            chat.acceptFile(size);
            showChat(chat);
            // Above 2000 the size shows in KBs, divided by 1000: 2500 shows "2 KBs", 2000 shows
            // "2000 bytes".
            showMessage(from + ": " + chat.fileName + " (" + (size > 2000 ? size / 1000 + " KBs)" : size + " bytes)"),
                    new KeyCommand(Strings.okLabel(), new CloseAction(this)), null,
                    new KeyCommand(Strings.denyLabel(), new DeclineFileAction(this, chat, from)));
        } else if (id == 237) {
            if (Protocol.readBoolean(packet)) {
                chat.startSending();
            } else {
                chat.endSending(3);
            }
        } else if (id == 239) {
            chat.appendFileData(Protocol.readBytes(packet));
            // The file is complete when the write position reaches the buffer's length, and only
            // while receiving.
            if (chat.isReceivingFile && chat.fileBufferPos == chat.fileBuffer.length) {
                chat.endReceiving(0);
                chat.showReceivedFile(chat.fileBuffer, from, chat.fileName, false);
            }
        } else if (id == 241) {
            chat.sendNextChunk();
        } else if (id == 240) {
            chat.endReceiving(1);
        } else {
            // Id 242, the receiver's cancel.
            chat.endSending(2);
        }
    }

    /**
     * Caro: the players of a board (1100), an invitation (1102), its answer (1092), whose turn it
     * is (1103), the other player's move (1098), the winning line (1113), a timeout (1101), the
     * board's chat (1112) and a player leaving (1105).
     */
    private void onCaro(int id, Packet packet) {
        // Every Caro packet starts with the room, including the invitation.
        String room = Protocol.readText(packet);
        if (id == 1102) {
            String inviter = Protocol.readText(packet);
            showMessage(inviter + Strings.caroInviteText(), new KeyCommand(Strings.yesLabel(), new AcceptCaroInviteAction(this, room)),
                    null, new KeyCommand(Strings.noLabel(), new DeclineCaroInviteAction(this, room)));
            return;
        }
        CaroBoardScreen board = null;
        // With two boards for one room, the last in tab order wins.
        for (int i = 0; i < forms.size(); i++) {
            if (forms.elementAt(i) instanceof CaroBoardScreen && room.equals(((CaroBoardScreen) forms.elementAt(i)).roomId)) {
                board = (CaroBoardScreen) forms.elementAt(i);
            }
        }
        // Packets for a board that is not open are dropped.
        if (board == null) {
            return;
        }
        if (id == 1100) {
            board.clearBoard(); // the players of a new game, which starts on an empty board
            board.setPlayerNames(readTexts(packet));
        } else if (id == 1092) {
            board.setStatus(Strings.declinedText());
        } else if (id == 1103) {
            board.currentPlayer = Protocol.readText(packet);
            // The deadline is given in seconds and counts from now: 30 gives now plus 30000 ms.
            // Multiplying by 1000L keeps the sum in long.
            board.deadline = System.currentTimeMillis() + Protocol.readInt(packet) * 1000L;
        } else if (id == 1098) {
            board.applyMove(Protocol.readInt(packet), Protocol.readInt(packet), Protocol.readInt(packet));
        } else if (id == 1113) {
            int x = Protocol.readInt(packet);
            int y = Protocol.readInt(packet);
            // Four ints after the move's coordinates are skipped.
            for (int i = 0; i < 4; i++) {
                Protocol.readInt(packet);
            }
            String winner = Protocol.readText(packet);
            // The last move's third value comes after the winner's name.
            board.applyMove(x, y, Protocol.readInt(packet));
            endCaro(board, winner + Strings.winsSuffix());
        } else if (id == 1101) {
            endCaro(board, Protocol.readText(packet) + Strings.timeoutText());
        } else if (id == 1112) {
            String from = Protocol.readText(packet);
            board.setStatus(from + ": " + Protocol.readText(packet));
        } else if (id == 1105) {
            endCaro(board, Protocol.readText(packet) + Strings.leftGameText());
        }
    }

    private static void endCaro(CaroBoardScreen board, String status) {
        // An empty current player and a zero deadline mean no turn is running.
        board.currentPlayer = "";
        board.deadline = 0L;
        board.setStatus(status);
    }

    private static String join(String[] names) {
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            // ["a", "b"] gives "a, b"; an empty array gives "".
            line.append(i > 0 ? ", " : "").append(names[i]);
        }
        return line.toString();
    }

    /**
     * Starts a group chat: the contact choice picks who to invite; its OK opens the chat.
     */
    public final void startConference() {
        // The title is the user name, "-", and the clock's last five digits without padding, e.g.
        // "me-90123" when the millis end in 90123.
        choiceScreen.conferenceTitle = ContactListScreen.userName + "-" + System.currentTimeMillis() % 100000;
        choiceScreen.value = "";
        choiceScreen.reset(Strings.choiceTitle());
        showForm(choiceScreen);
    }

    private static String[] readTexts(Packet packet) {
        // Text lists are prefixed by a count. Zero gives an empty array; a negative count makes
        // the array constructor throw.
        String[] texts = new String[Protocol.readInt(packet)];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = Protocol.readText(packet);
        }
        return texts;
    }

    private static long[] readLongs(Packet packet) {
        long[] values = new long[Protocol.readInt(packet)];
        for (int i = 0; i < values.length; i++) {
            values[i] = Protocol.readLong(packet);
        }
        return values;
    }

    private static int[] readInts(Packet packet) {
        int[] values = new int[Protocol.readInt(packet)];
        for (int i = 0; i < values.length; i++) {
            values[i] = Protocol.readInt(packet);
        }
        return values;
    }

    private static boolean[] readBooleans(Packet packet) {
        boolean[] values = new boolean[Protocol.readInt(packet)];
        for (int i = 0; i < values.length; i++) {
            values[i] = Protocol.readBoolean(packet);
        }
        return values;
    }

    private RegistrationForm registration;

    /**
     * The registration form for the id typed on the login screen, with the server's suggestions
     * when it has some.
     */
    private void openRegistration(String[] suggestions, String message) {
        // On first use the id field is filled from the login screen, lowercased and trimmed: "
        // Name " becomes "name". Later calls keep what the user typed.
        if (registration == null) {
            registration = new RegistrationForm();
            // An empty suggestion list is passed on as null.
            registration.showForm(suggestions.length > 0 ? suggestions : null);
            registration.idField.setText(((LoginScreen) loginScreen).idField.getText().toLowerCase().trim());
        } else {
            registration.showForm(suggestions.length > 0 ? suggestions : null);
        }
        showScreen(registration);
        if (message != null) {
            showInfo(message);
        }
    }

    /**
     * The answer to a registration (118/13): 0 the account exists, the login screen gets its id
     * and password, and an SMS to the service's number can activate it; 1 the id is taken and the
     * form comes back with suggestions; else the server's reason.
     */
    private void onRegistered(int result, String message, String[] suggestions, Packet packet) {
        closeDialog();
        // 1 means the id is taken: the form comes back with the suggestions and the reason.
        if (result == 1) {
            openRegistration(suggestions, message);
            return;
        }
        if (result != 0) {
            showError(message);
            return;
        }
        // The SMS number and the activation text follow only on success.
        smsNumber = Protocol.readText(packet);
        String activation = Protocol.readText(packet);
        LoginScreen login = (LoginScreen) loginScreen;
        // Needs the registration form made by openRegistration().
        login.idField.setText(registration.loginName);
        login.passwordField.setText(registration.newPasswordField.getText());
        removeForm(registration);
        registration = null;
        // Queued packets are dropped before the login screen comes back.
        PacketQueue.clear();
        showForm(login);
        showMessage(message, new KeyCommand(Strings.send(), new SendActivationSmsAction(this, activation)), null,
                new KeyCommand(Strings.closeLabel(), new CloseAction(this)));
    }

    /**
     * After allowing someone's request, the phone offers to add them too: a group typed or picked
     * from the list's groups; OK asks them as well, Save only adds them.
     */
    private void addBack(String contact) {
        RadioGroup form = new RadioGroup();
        form.screenTitle = Strings.addBackTitle() + contact;
        TextInput group = KeyCommand.createInput(form, Strings.groupLabel(), 0);
        // New contacts go to "Friends" unless the user types or picks another group.
        group.setText("Friends");
        String[] groups = mainScreen.friendList.getGroupNames();
        String[] items = new String[groups.length + 1];
        // "---" takes row 0, so the list's group names sit one place later than in
        // getGroupNames().
        items[0] = "---";
        System.arraycopy(groups, 0, items, 1, groups.length);
        ChoiceWidget choice = KeyCommand.createChoice(form, Strings.groupListLabel(), items);
        choice.listener = new ApplyChoiceAction(this, choice, group);
        // The typing field takes the focus first.
        form.selectItem(group);
        form.leftKey = new KeyCommand(Strings.okLabel(), new AddFriendAction(this, group, contact, form));
        form.centerKey = new KeyCommand(Strings.saveLabel(), new AddBackSaveAction(this, group, contact, form));
        form.rightKey = new KeyCommand(Strings.cancelLabel(), new CloseScreenAction(this, form));
        showForm(form);
    }

    /**
     * The answer to a login (5022/13): 0 opens the contact list; anything else is refused with
     * the server's reason.
     */
    private void onLoginAnswer(int result, String reason) {
        closeDialog();
        if (result != 0) {
            // On refusal, packets queued for the session are dropped.
            PacketQueue.clear();
            showMessage(reason, null, new KeyCommand(Strings.okLabel(), new LoginRefusedOkAction(this)), null);
            return;
        }
        ViTalk.setAgreed(ContactListScreen.userName);
        // On success, dialogs and the last notice go before the tabs change.
        popups.removeAllElements();
        removeForm(NoticeScreen.lastNotice);
        sessionActive = true;
        loggedIn = true;
        // The login screen is removed before mainTab is taken, so mainTab is the index the main
        // screen gets when appended; with only the home tab left it is 1.
        removeForm(loginScreen);
        primaryScreen = mainScreen;
        mainTab = forms.size();
        showForm(mainScreen);
        Protocol.sendClientInfo();
    }

    public final void onContactBook(ContactBook book) {
        // A cache read only stores the book; the screens and refresh() are left alone.
        if (readingCache) {
            cachedBook = book;
            return;
        }
        if (bookList != null) {
            bookList.setFriendData(book);
        } else if (mainScreen != null) {
            // An empty group the server did not send was made on the phone (ContactListScreen.addGroup):
            // it stays.
            ContactBook shown = mainScreen.friendList.getFriendData();
            // A group already shown that has contacts counts as sent. Only an empty group missing
            // from the server's book is carried over: with "Work" (empty) and "Old" (2 contacts)
            // shown and "Friends" sent, the new book gains "Work".
            for (int i = 0; shown != null && i < shown.groups.size(); i++) {
                ContactGroup group = (ContactGroup) shown.groups.elementAt(i);
                boolean sent = group.contacts.size() > 0;
                for (int j = 0; !sent && j < book.groups.size(); j++) {
                    sent = ((ContactGroup) book.groups.elementAt(j)).getName().equals(group.getName());
                }
                if (!sent) {
                    book.addGroup(group);
                }
            }
            mainScreen.friendList.setFriendData(book);
        }
        refresh();
    }

    /**
     * The list a contact book being read goes to, when not the main one.
     */
    private FriendList bookList;

    /**
     * A contact's own status text (id 8).
     */
    public final void onContactNote(String user, String text) {
        if (mainScreen != null) {
            mainScreen.friendList.setFriendNote(user, text);
        }
    }

    /**
     * A contact added on the server (id 15): a notice says so.
     */
    public final void onContactUpdate(String contact) {
        showInfo(Strings.addedPrefix() + contact + Strings.addedSuffix());
    }

    /**
     * The link is up again: a session that was lost logs in again.
     */
    public final void parserStarted() {
        // Logs in again only when a session existed and was lost; a user who never logged in gets
        // nothing.
        if (loggedIn && !sessionActive) {
            LoginScreen login = (LoginScreen) loginScreen;
            showPopup(Strings.loggingIn() + ContactListScreen.userName, null,
                    new KeyCommand(Strings.cancel(), new CancelReloginAction(this)), null).showIcon = true;
            // The queue is swapped for an empty one first, so anything the login call queues comes
            // before the old packets.
            Vector offline = queue;
            queue = new Vector();
            ContactBook.login(login.idField.getText(), login.passwordField.getText(), ContactListScreen.mode, 1);
            // What was sent while the session was lost goes out after the login.
            for (int i = 0; i < offline.size(); i++) {
                queue.addElement(offline.elementAt(i));
            }
        }
    }

    /**
     * The link is gone: a page says so and offers to connect again; a lost session then logs in
     * again (parserStarted), else the login screen's login runs.
     */
    public final void parserStopped() {
        closeDialog();
        // With no session, the dialog's login key reconnects if the user had logged in before,
        // else runs the login screen's login.
        if (!sessionActive) {
            showMessage(Strings.connectionLost(), new KeyCommand(Strings.login(), loggedIn ? (Action) new ConnectAction(null)
                    : new CloseAndLoginAction((LoginScreen) loginScreen)), null, new KeyCommand(Strings.close(), new ExitDialogAction(this)));
            return;
        }
        // Cleared here so that parserStarted() logs in again once the link is back.
        sessionActive = false;
        NoticeScreen page = new NoticeScreen();
        KeyCommand.createLabels(page, Strings.connectionLost(), -1);
        showForm(page);
        showMessage(Strings.connectionLost(), new KeyCommand(Strings.login(), new ConnectAction(page)), null,
                new KeyCommand(Strings.okLabel(), new ConnectionLostOkAction(this)));
    }

    /**
     * The album attachment: photos picked or taken for the album go through it (LoadFileTask),
     * a recorded clip is offered to a chat with it (RecordingForm), a received clip is previewed
     * with it (ChatScreen.showFile), and the server's answers to an album upload (5002/37,
     * then 5003/37 per chunk) go to it: startUpload(), then uploadNextChunk().
     */
    public Attachment attachment;

    public final Attachment album() {
        // Made on first use and kept for the rest of the run.
        if (attachment == null) {
            attachment = new Attachment();
        }
        return attachment;
    }
    /**
     * The id the server gave the running album upload in its answer to 5002/37; each 5003/37
     * chunk names it.
     */
    public String uploadId = "";
    /**
     * The keys (left, centre, right) of the box that shows the album upload's progress; an empty
     * one falls back to softKeyDefaults, whose right key closes the box.
     */
    public KeyCommand[] softKeys = new KeyCommand[3];
    public KeyCommand[] softKeyDefaults = new KeyCommand[3];
    private PopupDialog progressBox;

    /**
     * A line about the running album upload, such as "Progress: 42%", shown in the progress box;
     * it takes the place of the box the line before opened while that is still on top. The icon
     * and the kind (2, a transfer line in the chats) are not drawn in the box.
     */
    public final void showUploadProgress(String text, Image icon, int kind) {
        // The default right key is made once and then reused.
        if (softKeyDefaults[2] == null) {
            softKeyDefaults[2] = new KeyCommand(Strings.okLabel(), new CloseAction(this));
        }
        // The previous progress box is replaced only while it is still the top dialog; otherwise
        // the new one stacks above whatever covers it.
        if (progressBox != null && popups.size() > 0 && popups.elementAt(0) == progressBox) {
            popups.removeElementAt(0);
        }
        progressBox = showMessage(text, softKeys[0] != null ? softKeys[0] : softKeyDefaults[0],
                softKeys[1] != null ? softKeys[1] : softKeyDefaults[1],
                softKeys[2] != null ? softKeys[2] : softKeyDefaults[2]);
    }

    /**
     * Flag sent with the table list's Save request.
     */
    public boolean dirty;

    /**
     * Seat cards for the given player names, in that order: each is the card the player already
     * has on the card table (GameScreen), so balance and picture carry over; a name without one
     * gets a new card.
     */
    public static PlayerSeat[] createCards(String[] names) {
        PlayerSeat[] cards = new PlayerSeat[names.length];
        // With no game screen, every name gets a new card.
        PlayerSeat[] seats = GameScreen.instance == null ? null : GameScreen.instance.slots;
        for (int i = 0; i < names.length; i++) {
            for (int j = 0; seats != null && j < seats.length; j++) {
                // The first seat with a matching name is reused, so its balance and picture carry
                // over; a null name never matches.
                if (seats[j] != null && names[i] != null && names[i].equals(seats[j].name)) {
                    cards[i] = seats[j];
                    break;
                }
            }
            // A new card has no picture, shown as imageId -1.
            if (cards[i] == null) {
                cards[i] = new PlayerSeat();
                cards[i].name = names[i];
                cards[i].imageId = -1;
            }
        }
        return cards;
    }

    /**
     * Upper end of an amount range as text: the lower of the two limits, e.g. the user's money
     * and the table's highest bet.
     */
    public static String formatAmount(long first, long second) {
        // formatAmount(500, 2000) gives "500"; equal values give that value.
        return String.valueOf(first < second ? first : second);
    }

    /**
     * Whether an amount lies in the range, both ends included.
     */
    public static boolean isInRange(long value, long lowest, long highest) {
        // Both ends count: isInRange(100, 100, 200) is true.
        return value >= lowest && value <= highest;
    }

    /**
     * Leaves the game screen: its tab closes and the next game builds a new one.
     */
    public final void closeGameScreen(GameScreen screen) {
        // The table flag is cleared even when the screen is not a tab.
        GameScreen.atTable = false;
        removeForm(screen);
        // The shared instance is cleared only when it is this screen, so closing a stale one keeps
        // the current game screen.
        if (GameScreen.instance == screen) {
            GameScreen.instance = null;
        }
    }

    /**
     * Draws the shown screen again at once; with relayout its items are laid out first.
     */
    public final void refreshDisplay(boolean relayout) {
        if (relayout && current != null) {
            current.layoutItems();
        }
        InputHandler.requestRepaint();
    }

    /**
     * The poker table changed under the user (cards dealt, a fold): it is drawn again.
     */
    public final void refreshTable() {
        refreshDisplay(false);
    }

    /**
     * The local player is out of the poker room: its screen closes and the one before it shows.
     * The flag says whether a hand in play was left; the room closes either way.
     */
    public final void closeRoom(boolean closeFlag) {
        RoomScreen room = RoomScreen.instance;
        if (room != null) {
            // leaving is cleared before the tab goes.
            room.leaving = false;
            removeForm(room);
        }
    }

    /**
     * Leaves the shown screen: it closes and the one before it shows.
     */
    public final void goBack() {
        if (current != null) {
            removeForm(current);
        }
    }

    /**
     * The records request is out: a wait note shows until the server's records form comes.
     */
    public final void openRecords() {
        showWaiting(Strings.loadingMessage());
    }

    /**
     * Closes what is open on top of the screen: the menu, else the top dialog.
     */
    static void closeMenuOrDialog(App app) {
        if (app.menu != null) {
            app.closeMenu();
        } else {
            app.closeDialog();
        }
    }

    /**
     * Closes the top dialog and lays the shown screen out again.
     */
    static void refreshView(App app) {
        app.closeDialog();
        refresh();
    }

    /**
     * Closes the top dialog (a game notice), before the lobby's hands are cleared.
     */
    static void closeGameNotice(App app) {
        app.closeDialog();
    }

    public App() {
        // Every alias field points at this one object.
        instance = screen = screens = state = openChat = dialog = this;
        // Registered before anything can parse, so the contact book's callbacks reach this App.
        ContactParser.setHandler(this);
        canvas = InputHandler.canvas;
        Fonts.bitmapFont = ViTalk.loadFlag("bitmap", false);
        // Fonts.init() runs before the heights below, which are built from Fonts.lineHeight.
        Fonts.init();
        // Both bars are the line height plus 6: a 14 px font gives 20 px bars.
        barHeight = bottomBarHeight = softKeyHeight = softBarHeight = footerHeight = Fonts.lineHeight + 6;
        titleBarHeight = headerHeight = topInset = statusHeight = Fonts.lineHeight + 6;
        CanvasForm.barHeight = barHeight;
        CanvasForm.topMargin = titleBarHeight;
        CanvasForm.itemGap = 2;
        CanvasForm.screenWidth = InputHandler.canvasWidth;
        // The form area stops 3 px above the soft key bar: a 320 px canvas with a 20 px bar gives
        // 297.
        CanvasForm.screenHeight = InputHandler.canvasHeight - barHeight - 3;
        // Minus binds tighter than >>, so the text is centred in the bar: 297 + 3 + (20 - 14 >> 1)
        // = 303.
        CanvasForm.softKeyY = CanvasForm.screenHeight + 3 + (barHeight - Fonts.lineHeight >> 1);
        TextInput.caretSpeed = ViTalk.loadCaretSpeed();
        Theme.index = ViTalk.loadThemeIndex();
        sound = ViTalk.loadFlag("sound", false);
        vibrate = ViTalk.loadFlag("vibrate", true);
        autoLogin = ViTalk.loadFlag("atlog", false);
        // A missing image leaves its field null; the error is ignored.
        try {
            loadingIcon = Image.createImage("/loading.png");
            spinner = Image.createImage("/spinner.png");
        } catch (Exception e) {
        }
        int lang = ViTalk.loadLang();
        // -1 means no language is saved yet. Until one is picked only this popup exists, and no
        // screens are built here.
        if (lang == -1) {
            popups.addElement(new PopupDialog("Language / Ngôn ngữ",
                    new KeyCommand("English", new SelectFirstLanguage(this)), null,
                    new KeyCommand("Tiếng Việt", new SelectSecondLanguage(this))));
        } else {
            Strings.language = lang;
            applyLanguage();
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    public static App getNavigator() {
        return instance;
    }

    public static App sessions() {
        return instance;
    }

    public static App session() {
        return instance;
    }

    public static App getScreenManager() {
        return instance;
    }

    public static App getNotifier() {
        return instance;
    }

    public static App getScreen() {
        return instance;
    }

    /**
     * Builds the first screens once the language is known: the home grid, then the login screen,
     * which logs in at once when auto-login is on.
     */
    public final void applyLanguage() {
        // Drops the language popup; it is the only popup at this point.
        popups.removeAllElements();
        homeScreen = new HomeScreen();
        homeScreen.rightKey = new KeyCommand(Strings.close(), new QuitAction(this));
        showForm(homeScreen);
        primaryScreen = loginScreen = new LoginScreen();
        primaryScreen.rightKey = new KeyCommand(Strings.close(), new ExitAction(this));
        // The login screen becomes a tab but is not shown; the home screen stays current.
        addForm(primaryScreen);
    }

    // ---- tabs ----

    public final void addForm(CanvasForm form) {
        // A board gets a Leave key only if it has no right key yet.
        if (form instanceof CaroBoardScreen && form.rightKey == null) {
            // A board is left from its right key.
            form.rightKey = new KeyCommand(Strings.leaveLabel(), new LeaveBoardAction(this, ((CaroBoardScreen) form).roomId));
        }
        // A form already in the tabs is not added again and is not laid out again here.
        if (form != null && !forms.contains(form)) {
            forms.addElement(form);
            form.layoutItems();
        }
    }

    public final void addScreen(CanvasForm form) {
        addForm(form);
    }

    public final void addChat(ChatScreen chat) {
        addForm(chat);
    }

    public final void push(CanvasForm form) {
        addForm(form);
    }

    public final void display(CanvasForm form) {
        addForm(form);
    }

    public final void initScreen(CanvasForm form) {
        addForm(form);
    }

    public final boolean hasScreen(CanvasForm form) {
        return form != null && forms.contains(form);
    }

    /**
     * Removing the shown screen shows the one shown before it, or else the tab before it.
     */
    public final void removeForm(CanvasForm form) {
        // A form that is not a tab is ignored.
        int index = forms.indexOf(form);
        if (index < 0) {
            return;
        }
        forms.removeElementAt(index);
        history.removeElement(form);
        // Only removing the shown screen changes what is shown.
        if (form == current) {
            current = null;
            if (history.size() > 0) {
                showForm((CanvasForm) history.lastElement());
            } else if (forms.size() > 0) {
                // With no history, the tab before it shows: removing B from [A, B, C] shows A, and
                // removing A shows the new first tab.
                showForm((CanvasForm) forms.elementAt(index > 0 ? index - 1 : 0));
            }
        }
    }

    /**
     * The screens shown before the current one, the latest last.
     */
    private Vector history = new Vector();

    public final void removeScreen(CanvasForm form) {
        removeForm(form);
    }

    public final void closeForm(CanvasForm form) {
        removeForm(form);
    }

    public final void closeScreen(CanvasForm form) {
        removeForm(form);
    }

    public final void closeForm(String title) {
        removeForm(findForm(title));
    }

    public final void showForm(CanvasForm form) {
        if (form == null) {
            return;
        }
        addForm(form);
        // The screen left goes to the end of the history, and each screen is kept there at most
        // once.
        if (current != null && current != form) {
            history.removeElement(current);
            history.addElement(current);
        }
        // The screen shown never stays in the history, so it cannot come back when it is removed.
        history.removeElement(form);
        current = form;
        form.layoutItems();
        // Keys pressed for the previous screen are dropped.
        InputHandler.clear();
    }

    public final void showScreen(CanvasForm form) {
        showForm(form);
    }

    public final void showChat(ChatScreen chat) {
        showForm(chat);
    }

    /**
     * Shows the screen pushed last.
     */
    public final void show() {
        if (forms.size() > 0) {
            showForm((CanvasForm) forms.lastElement());
        }
    }

    public final void showScreen(int index) {
        if (index >= 0 && index < forms.size()) {
            showForm((CanvasForm) forms.elementAt(index));
        }
    }

    public final void show(int index) {
        showScreen(index);
    }

    public final void showPage(int index) {
        showScreen(index);
    }

    public final void selectTab(int index) {
        showScreen(index);
    }

    public final void nextForm() {
        // Wraps around: with 3 tabs, index 2 goes to 0. Needs at least one tab, because the
        // remainder by zero throws.
        showScreen((forms.indexOf(current) + 1) % forms.size());
    }

    public final void previousForm() {
        // Index 0 of 3 goes to 2. Same need for at least one tab.
        showScreen((forms.indexOf(current) + forms.size() - 1) % forms.size());
    }

    public final void scrollUp() {
        nextForm();
    }

    public final void scrollDown() {
        previousForm();
    }

    public final CanvasForm getCurrent() {
        return current;
    }

    /**
     * The server's forms keep their id in formId.
     */
    public final CanvasForm getForm(int id) {
        for (int i = 0; i < forms.size(); i++) {
            CanvasForm form = (CanvasForm) forms.elementAt(i);
            if (form.formId == id) {
                return form;
            }
        }
        return null;
    }

    public final CanvasForm getServiceScreen(int id) {
        return getForm(id);
    }

    public static boolean isRootForm(int id) {
        for (int i = 0; i < SERVICE_IDS.length; i++) {
            if (SERVICE_IDS[i] == id) {
                return true;
            }
        }
        return false;
    }

    public final CanvasForm findForm(String title) {
        for (int i = 0; i < forms.size(); i++) {
            CanvasForm form = (CanvasForm) forms.elementAt(i);
            // The title must not be null.
            if (title.equals(form.screenTitle)) {
                return form;
            }
        }
        return null;
    }

    public final CanvasForm lookupForm(String title) {
        return findForm(title);
    }

    public final CanvasForm findScreen(String title) {
        return findForm(title);
    }

    public final void openScreen(String title) {
        showForm(findForm(title));
    }

    /**
     * Lays the shown screen out again, with the title set for it, and forgets the keys that led here.
     */
    public static void refresh() {
        if (instance.current != null) {
            // A pending title goes to the next screen laid out and is used once; with no screen
            // shown it stays pending.
            if (instance.pendingTitle != null) {
                instance.current.screenTitle = instance.pendingTitle;
                instance.pendingTitle = null;
            }
            instance.current.layoutItems();
        }
        InputHandler.clear();
    }

    /**
     * Shows the screen added last when it has not been shown yet, such as a form the server just
     * built; otherwise lays the shown screen out again.
     */
    public static void refreshAll() {
        Object last = instance.forms.size() > 0 ? instance.forms.lastElement() : null;
        // A tab that was shown before, or is shown now, is only laid out again; a tab never shown
        // yet comes to the front.
        if (last == instance.current || instance.history.contains(last)) {
            refresh();
        } else {
            instance.show();
        }
    }

    public final void refreshScreens() {
        refreshAll();
    }

    public static void refreshScreen() {
        refresh();
    }

    public static void init() {
        refresh();
    }

    public static void initScreen() {
        refresh();
    }

    public static void initialize() {
        refresh();
    }

    public final int getTopOffset() {
        return current == null ? 0 : current.scrollOffset;
    }

    // ---- popups ----

    public final PopupDialog showPopup(String text, Image image, KeyCommand right, KeyCommand left) {
        // The right key comes before the left key here; they are passed on as left, no centre,
        // right.
        return showMessage(text, left, null, right);
    }

    public final PopupDialog showDialog(String text, Object image, KeyCommand right, Object left) {
        // The image is not used. left must be a KeyCommand or null, or the cast throws.
        return showPopup(text, null, right, (KeyCommand) left);
    }

    public final PopupDialog showMessage(String text, KeyCommand left, KeyCommand center, KeyCommand right) {
        PopupDialog popup = new PopupDialog(text, left, center, right);
        // Inserted at 0, so the newest dialog is on top and answered first.
        popups.insertElementAt(popup, 0);
        InputHandler.clear();
        return popup;
    }

    public final void showSendForm(String text, KeyCommand left, KeyCommand center, KeyCommand right) {
        showMessage(text, left, center, right);
    }

    public final void show(String text, Object image, Object left, KeyCommand center) {
        showMessage(text, (KeyCommand) left, center, null);
    }

    public final void showMessage(String text) {
        showMessage(text, null, new KeyCommand(Strings.okLabel(), new CloseAction(this)), null);
    }

    public final void showMessage(String text, Image image, int kind) {
        // The image and the kind are not drawn.
        showMessage(text, null, new KeyCommand(Strings.okLabel(), new IconMessageOkAction(this)), null);
    }

    public final void show(String text, Image image, int kind) {
        showMessage(text, image, kind);
    }

    /**
     * Asks before a step whose action runs on OK; the dialog stays for the action to close.
     */
    public final void showMessage(String text, Action onOk) {
        showMessage(text, new KeyCommand(Strings.okLabel(), onOk), null,
                new KeyCommand(Strings.cancelLabel(), new BackAction(this)));
    }

    public final void showAlert(String text) {
        showMessage(text, null, new KeyCommand(Strings.okLabel(), new AlertOkAction(this)), null);
    }

    public final void showAlert(String text, Image image, int kind) {
        showMessage(text, null, new KeyCommand(Strings.okLabel(), new IconAlertOkAction(this)), null);
    }

    public final void showAlert(String text, Action onOk) {
        showMessage(text, onOk);
    }

    /**
     * A titled message; the title goes on its first line.
     */
    public static void alert(String title, String text, boolean error) {
        instance.showMessage(title + "\n" + text, null,
                new KeyCommand(Strings.okLabel(), new TitledAlertOkAction(instance)), null);
    }

    public static void showAlert(String title, String text, boolean error) {
        alert(title, text, error);
    }

    public static void showMessage(String title, String text, boolean error) {
        alert(title, text, error);
    }

    public final void showInfo(String text) {
        showMessage(text, null, new KeyCommand(Strings.okLabel(), new InfoOkAction(this)), null);
    }

    public final void showNotice(String text) {
        showInfo(text);
    }

    public final void showError(String text) {
        showMessage(text, null, new KeyCommand(Strings.okLabel(), new ErrorOkAction(this)), null);
    }

    public final void showLines(String[] lines) {
        Vector wrapped = new Vector();
        for (int i = 0; i < lines.length; i++) {
            // Lines wrap 30 px inside the canvas: 210 px on a 240 px canvas.
            String[] rows = Fonts.wrap(lines[i], InputHandler.canvasWidth - 30, Fonts.font);
            for (int j = 0; j < rows.length; j++) {
                wrapped.addElement(rows[j]);
            }
        }
        lines = new String[wrapped.size()];
        wrapped.copyInto(lines);
        PopupDialog popup = new PopupDialog(lines, null,
                new KeyCommand(Strings.okLabel(), new LinesOkAction(this)), null);
        popups.insertElementAt(popup, 0);
        InputHandler.clear();
    }

    public final void showWaiting(String text) {
        showPopup(text, null, new KeyCommand(Strings.cancelLabel(), new WaitingCancelAction(this)), null).showIcon = true;
    }

    public final void showLoading() {
        // Only the top dialog gets the icon; with no dialog nothing changes.
        if (popups.size() > 0) {
            ((PopupDialog) popups.elementAt(0)).showIcon = true;
        }
    }

    public final void showProgress() {
        showLoading();
    }

    public final void showPending() {
        InputHandler.clear();
    }

    public final void hideProgress() {
        closeDialog();
    }

    /**
     * Yes runs the action, which closes the dialog itself; No only closes it.
     */
    public final void showConfirm(String text, Action onYes) {
        showMessage(text, new KeyCommand(Strings.yesLabel(), onYes), null,
                new KeyCommand(Strings.noLabel(), new BackAction(this)));
    }

    public final void showConfirm(String text, KeyCommand left, KeyCommand center, KeyCommand right) {
        showMessage(text, left, center, right);
    }

    /**
     * Yes closes the dialog and then runs the action.
     */
    public final void confirm(String text, Action onYes) {
        showMessage(text, new KeyCommand(Strings.yesLabel(), new CloseAndChainAction(onYes)), null,
                new KeyCommand(Strings.noLabel(), new DismissAction()));
    }

    public final void show(String text, Action onYes) {
        confirm(text, onYes);
    }

    public final PopupDialog getPopup(String text) {
        // The text is not used; this is the top dialog or null.
        return popups.size() > 0 ? (PopupDialog) popups.elementAt(0) : null;
    }

    public final void closeDialog() {
        if (popups.size() > 0) {
            // With no dialog this does nothing, but input is still cleared.
            popups.removeElementAt(0);
        }
        InputHandler.clear();
    }

    public final void closeTop() {
        closeDialog();
    }

    public final void hide() {
        closeDialog();
    }

    public final void dismiss() {
        closeDialog();
    }

    public final void back() {
        closeDialog();
    }

    // ---- menus ----

    public final void showMenu(ActionMenu menu, int index) {
        // A null or empty menu is not opened.
        if (menu == null || menu.items.size() == 0) {
            return;
        }
        this.menu = menu;
        // An index past the end starts at 0. A negative index is not checked and must not be
        // passed.
        menuIndex = index < menu.items.size() ? index : 0;
        // A new menu starts with no path of parent menus.
        menuStack.removeAllElements();
        InputHandler.clear();
    }

    public final void showForm(ActionMenu menu, int index) {
        showMenu(menu, index);
    }

    /**
     * Closes the open menu, or the contact choice, which stands in for one.
     */
    public final void closeMenu() {
        menu = null;
        menuStack.removeAllElements();
        // Runs on every menu close, a chosen entry included, so the contact choice tab goes too.
        if (choiceScreen != null) {
            removeForm(choiceScreen);
        }
        InputHandler.clear();
    }

    /**
     * Opens the entry's submenu, or closes the menu and runs its action.
     */
    private void chooseMenuItem() {
        KeyCommand item = (KeyCommand) menu.items.elementAt(menuIndex);
        // An empty submenu counts as a plain entry.
        if (item.subMenu != null && item.subMenu.items.size() > 0) {
            menuStack.addElement(menu);
            menuStack.addElement(new Integer(menuIndex));
            menu = item.subMenu;
            menuIndex = 0;
            return;
        }
        // The menu closes before the action runs, so the action can open a new menu or dialog that
        // stays open.
        closeMenu();
        if (item.action != null) {
            item.action.perform();
        }
    }

    private void menuBack() {
        if (menuStack.size() == 0) {
            closeMenu();
            return;
        }
        // The index was pushed last, so it comes off first, then its menu.
        menuIndex = ((Integer) menuStack.lastElement()).intValue();
        menuStack.removeElementAt(menuStack.size() - 1);
        menu = (ActionMenu) menuStack.lastElement();
        menuStack.removeElementAt(menuStack.size() - 1);
    }

    // ---- native screens ----

    /**
     * Brings the full-screen canvas back after a native screen.
     */
    public static void resumeCanvas() {
        instance.paused = false;
        // The canvas is made current before full-screen mode is set on it.
        Display.getDisplay(ViTalk.instance).setCurrent(canvas);
        canvas.setFullScreenMode(true);
        InputHandler.clear();
    }

    public static void reset() {
        resumeCanvas();
    }

    public static void resetView() {
        resumeCanvas();
    }

    public static void showMainScreen() {
        resumeCanvas();
    }

    /**
     * Stops handling input while a native canvas is shown.
     */
    public static void pauseCanvas() {
        instance.paused = true;
    }

    public static void pauseScreen() {
        pauseCanvas();
    }

    // ---- one frame ----

    public final synchronized void tick(boolean shown) {
        // Nothing runs while hidden or paused; received packets stay queued for the next frame
        // shown. tick(), pointer() and paint() share the App's lock, so a frame is never drawn
        // halfway through.
        if (!shown || paused) {
            return;
        }
        // Every received packet is handled in arrival order before any key.
        while (Network.incoming.size() > 0) {
            Packet packet = (Packet) Network.incoming.elementAt(0);
            Network.incoming.removeElementAt(0);
            dispatch(packet);
        }
        if (pendingAction != null) {
            // Cleared before it runs, so the action can set a new one for the next frame.
            Action action = pendingAction;
            pendingAction = null;
            action.perform();
        }
        boolean[] pressed = InputHandler.pressed;
        if (popups.size() > 0) {
            PopupDialog popup = (PopupDialog) popups.elementAt(0);
            // 17 is the left soft key, 16 the centre and 18 the right, as pointer() maps taps on
            // the bar.
            KeyCommand key = pressed[17] ? popup.leftAction : pressed[16] ? popup.centerAction
                    : pressed[18] ? popup.rightAction : null;
            // Keys are cleared before the action runs. A dialog takes every key, so nothing
            // reaches the menu or the screen.
            InputHandler.clear();
            if (key != null && key.action != null) {
                key.action.perform();
            }
            return;
        }
        if (menu != null) {
            int count = menu.items.size();
            if (pressed[12]) {
                // Wraps around: with 4 entries, index 0 goes to 3.
                menuIndex = (menuIndex + count - 1) % count;
            } else if (pressed[13]) {
                menuIndex = (menuIndex + 1) % count;
            } else if (pressed[16] || pressed[17] || pressed[15]) {
                InputHandler.clear();
                chooseMenuItem();
            } else if (pressed[18] || pressed[14]) {
                InputHandler.clear();
                menuBack();
            } else if (InputHandler.typed[0] >= '1' && InputHandler.typed[0] <= '9'
                    && InputHandler.typed[0] - '1' < count) {
                // A digit picks a row at once: '3' takes the third entry when there are at least
                // three.
                menuIndex = InputHandler.typed[0] - '1';
                InputHandler.clear();
                chooseMenuItem();
            }
            // An open menu takes every key, even ones it does not use.
            InputHandler.clear();
            return;
        }
        // 10 moves to the next tab and 11 to the one before; only with more than one tab.
        if (current != null && (pressed[10] || pressed[11]) && forms.size() > 1
                && !(current instanceof CaroBoardScreen) && !(current instanceof Attachment)) {
            // Star and pound move between the tabs; the board and the file view do it themselves.
            if (pressed[10]) {
                nextForm();
            } else {
                previousForm();
            }
        }
        // The exact class is compared, so subclasses of RadioGroup keep their own focus.
        if (current != null && current.selectedIndex == -1 && current.getClass() == RadioGroup.class) {
            // A server page starts with its first line that can take the focus.
            for (int i = 0; i < current.items.size(); i++) {
                // selectItem() is true once the item took the focus.
                if (current.selectItem((Widget) current.items.elementAt(i))) {
                    break;
                }
            }
        }
        if (current != null) {
            CanvasForm form = current;
            form.handleInput(pressed, InputHandler.held, InputHandler.typed);
            form.updateSlide();
            // A form with nothing to focus, such as a server page of text, still has its keys.
            if (form.selectedIndex == -1) {
                KeyCommand key = pressed[17] ? form.leftKey : pressed[16] ? form.centerKey
                        : pressed[18] ? form.rightKey : null;
                if (key != null && key.action != null) {
                    InputHandler.clear();
                    key.action.perform();
                }
            }
        }
        // The first 21 key slots and the typed character are reset every frame, so a press counts
        // once.
        for (int i = 0; i < 21; i++) {
            pressed[i] = false;
        }
        InputHandler.typed[0] = 0;
    }

    /**
     * Pointer input; type 0 press, 1 drag, 2 release. A tap on the bottom bar is its soft key.
     */
    public final synchronized void pointer(int type, int x, int y) {
        // A press below the form area is a soft key even with a dialog or menu open: on a 240 px
        // screen, x < 80 is left, x > 160 right, else centre. The next tick() handles it.
        if (type == 0 && y > CanvasForm.screenHeight + 2) {
            InputHandler.pressed[x < CanvasForm.screenWidth / 3 ? 17 : x > CanvasForm.screenWidth * 2 / 3 ? 18 : 16] = true;
            return;
        }
        // With a dialog open, only bar taps count.
        if (popups.size() > 0) {
            return;
        }
        if (menu != null) {
            if (type == 0) {
                // Rows are the line height plus 4 apart (18 px for a 14 px font). A tap outside
                // the rows or right of the menu closes it.
                int row = (y - menuTop()) / (Fonts.lineHeight + 4);
                if (row >= 0 && row < menu.items.size() && x < menuWidth()) {
                    menuIndex = row;
                    chooseMenuItem();
                } else {
                    closeMenu();
                }
            }
            return;
        }
        if (current == null) {
            return;
        }
        // Screens get y measured from below the title bar.
        y -= CanvasForm.topMargin;
        if (type == 0) {
            current.onPress(x, y);
        } else if (type == 1) {
            current.onDrag(x, y);
        } else {
            current.onRelease(x, y);
        }
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            int w = Fonts.stringWidth(((KeyCommand) menu.items.elementAt(i)).label, Fonts.font);
            if (w > width) {
                width = w;
            }
        }
        // 30 px beyond the widest label, at most the screen width minus 10 (230 on a 240 px
        // screen).
        width += 30;
        return width > CanvasForm.screenWidth - 10 ? CanvasForm.screenWidth - 10 : width;
    }

    private int menuTop() {
        // The menu sits on the soft key bar: with a 297 px form area, 3 entries and 18 px rows,
        // the top is 297 + 2 - 54 - 4 = 241.
        return CanvasForm.screenHeight + 2 - menu.items.size() * (Fonts.lineHeight + 4) - 4;
    }

    public final synchronized void paint(Graphics g) {
        g.setClip(0, 0, InputHandler.canvasWidth, InputHandler.canvasHeight);
        g.setColor(Theme.getBaseFill());
        g.fillRect(0, 0, InputHandler.canvasWidth, InputHandler.canvasHeight);
        if (current != null) {
            if (current.sliding) {
                // A screen that is sliding is drawn shifted by its slide offset.
                g.translate(current.slideOffset, 0);
            }
            current.paint(g);
            // Undoes every translation, including any the screen left, so the title is drawn at
            // the origin.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, InputHandler.canvasWidth, InputHandler.canvasHeight);
            paintTitle(g);
        }
        // Only the top dialog is drawn, and a menu is hidden while a dialog is open.
        if (popups.size() > 0) {
            ((PopupDialog) popups.elementAt(0)).paint(g);
        } else if (menu != null) {
            paintMenu(g);
        }
    }

    /**
     * The title of the shown screen, with its place among the tabs when there are several.
     */
    private void paintTitle(Graphics g) {
        int height = CanvasForm.topMargin;
        Fonts.drawGradientBar(g, 0, 0, CanvasForm.screenWidth, height, 1404853, 1334695, 672643);
        String title = current.screenTitle == null ? "" : current.screenTitle;
        if (forms.size() > 1) {
            // With several tabs the title reads like "2/5 Chat".
            title = (forms.indexOf(current) + 1) + "/" + forms.size() + " " + title;
        }
        g.setColor(0xffffff);
        Fonts.forColor(Fonts.lightColor).drawAligned(Fonts.truncate(title, CanvasForm.screenWidth - 8, Fonts.font),
                CanvasForm.screenWidth >> 1, height - Fonts.lineHeight >> 1, 2, g, Fonts.font, Fonts.lineHeight);
    }

    private void paintMenu(Graphics g) {
        int rowHeight = Fonts.lineHeight + 4;
        int width = menuWidth();
        int top = menuTop();
        int count = menu.items.size();
        g.setColor(Theme.getPanelEdge());
        g.fillRect(1, top - 3, width + 2, count * rowHeight + 6);
        g.setColor(Theme.getPanelFill());
        g.fillRect(2, top - 2, width, count * rowHeight + 4);
        for (int i = 0; i < count; i++) {
            KeyCommand item = (KeyCommand) menu.items.elementAt(i);
            if (i == menuIndex) {
                g.setColor(Theme.getHoverBorder());
                g.fillRect(3, top + i * rowHeight, width - 2, rowHeight);
            }
            g.setColor(0x222222);
            Fonts.get(Fonts.font).drawString((i + 1) + ". " + item.label, 6, top + i * rowHeight + 2, g);
            if (item.subMenu != null) {
                Fonts.get(Fonts.font).drawAligned(">", width - 2, top + i * rowHeight + 2, 1, g, Fonts.font, Fonts.lineHeight);
            }
        }
        CanvasForm.paintSoftKeyBar(g);
        g.setColor(0xffffff);
        Fonts.forColor(Fonts.lightColor).drawString(Strings.selectLabel(), 4, CanvasForm.softKeyY, g);
        Fonts.forColor(Fonts.lightColor).drawAligned(Strings.backLabel(), CanvasForm.screenWidth - 4, CanvasForm.softKeyY, 1, g,
                Fonts.font, Fonts.lineHeight);
    }

    // ---- game lobby (services 39, 36, 45, 47) ----

    /**
     * The game lobby and its modes' packets. A lobby
     * list (302, 3602, 4502, 4701: [text lobby][int n] n × LobbyTable fields) shows the lobby's
     * tables on the game screen (GameScreen.showTables); the table packets reach that screen's
     * view of its mode, and nothing once the screen was closed. Chat (3411, 3611, 4515, 4710:
     * [text table][text from][text line]) shows on the status line.
     */
    private void onLobby(int id, int service, Packet packet) {
        // 39 is mode 1, 36 mode 2, 45 mode 3, any other (47) mode 5; there is no mode 4.
        int mode = service == 39 ? 1 : service == 36 ? 2 : service == 45 ? 3 : 5;
        if (id == 302 || id == 3602 || id == 4502 || id == 4701) {
            openLobby(mode, packet);
            return;
        }
        GameScreen screen = GameScreen.instance;
        // With no game screen, table packets are dropped; only a lobby list opens one.
        if (screen == null) {
            return;
        }
        // Every lobby packet other than a list starts with the table's name.
        String table = Protocol.readText(packet);
        if (id == 3411 || id == 3611 || id == 4515 || id == 4710) {
            String from = Protocol.readText(packet);
            lobbyChat(screen, mode, from, Protocol.readText(packet));
        } else if (mode == 1) {
            onCardRoom(screen, id, table, packet);
        } else if (id == 3603) {
            arrangeTable(screen, table, packet);
        } else if (id == 3609) {
            arrangeResults(packet);
        } else if (id == 4503) {
            handTable(screen, table, packet);
        } else if (id == 4702) {
            boardTable(screen, table, packet);
        } else if (id == 4509 || id == 4705) {
            lobbyResults(packet, new RefreshViewAction(this));
        }
    }

    /**
     * The lobby's tables in the grid of the game screen of this mode (a screen of another mode
     * closes first: its title is that mode's).
     */
    private void openLobby(int mode, Packet packet) {
        String lobby = Protocol.readText(packet);
        LobbyTable[] records = new LobbyTable[Protocol.readInt(packet)];
        for (int i = 0; i < records.length; i++) {
            LobbyTable record = new LobbyTable();
            record.status = Protocol.readByte(packet);
            record.playerCount = Protocol.readByte(packet);
            record.stake = Protocol.readLong(packet);
            record.name = Protocol.readText(packet);
            record.occupied = Protocol.readBoolean(packet);
            records[i] = record;
        }
        // A screen of another mode closes first, so getInstance() makes one for this mode.
        if (GameScreen.instance != null && GameScreen.screenMode != mode) {
            closeGameScreen(GameScreen.instance);
        }
        GameScreen screen = GameScreen.getInstance(mode);
        GameScreen.lobbyName = lobby;
        // The grid's own select key is its centre key; the table's keys go.
        screen.centerKey = null;
        screen.rightKey = null;
        lobbyPrompt(screen, "");
        screen.showTables(records, mode);
        showForm(screen);
    }

    /**
     * Mode 1, the card table: its seats (3403: [text room][text host][long stake][byte n]
     * [names][money][images][ready]), the deal (3406: [room][bytes hand][text first][bool
     * leads][bool quick]), a play (3408: [room][player][int number][bytes cards][next][bool new
     * round]), a pass (3407: [room][player][next][bool new round]), a player gone during the
     * game (3409: [room][player][next][bool new round]; the user's own name closes the screen,
     * he went to the main menu) and the game's end (3414: the parameters of applyGameEnd,
     * then which of its seat order left the table).
     */
    private void onCardRoom(GameScreen screen, int id, String room, Packet packet) {
        if (id == 3403) {
            String host = Protocol.readText(packet);
            long stake = Protocol.readLong(packet);
            byte count = Protocol.readByte(packet);
            String[] names = readTexts(packet);
            long[] money = readLongs(packet);
            int[] images = readInts(packet);
            boolean[] ready = readBooleans(packet);
            screen.roomName = room;
            screen.hostName = host;
            screen.stake = stake;
            screen.seatNames = new String[4];
            screen.seatMoney = new long[4];
            screen.seatImages = new int[4];
            screen.slotReady = new boolean[4];
            // At most 4 seats are kept. The money, image and ready lists must be at least as long
            // as the names.
            for (int i = 0; i < names.length && i < 4; i++) {
                screen.seatNames[i] = names[i];
                screen.seatMoney[i] = money[i];
                screen.seatImages[i] = images[i];
                screen.slotReady[i] = ready[i];
            }
            screen.seatCount = count;
            if (screen.session != null && PlayerView.busy) {
                // The scores are on show: Continue seats these players.
                screen.done = true;
                return;
            }
            screen.showCardTable(count, screen.seatNames, screen.seatMoney, screen.seatImages);
            return;
        }
        // Every packet after the seats is for one room; other rooms' packets are dropped.
        if (!room.equals(screen.roomName)) {
            return;
        }
        if (id == 3406) {
            byte[] hand = Protocol.readBytes(packet);
            String first = Protocol.readText(packet);
            boolean leads = Protocol.readBoolean(packet);
            PlayerView.busy = false;
            lobbyPrompt(screen, "");
            // Fire plays on the table (TableView); the seats' centre key goes.
            screen.centerKey = null;
            screen.startCardGame(hand, first, leads, Protocol.readBoolean(packet));
            return;
        }
        // Plays arrive only once a game was dealt; before that they are dropped.
        if (screen.session == null) {
            return;
        }
        // The end of a game (3414) has no player field.
        String player = id == 3414 ? null : Protocol.readText(packet);
        if (id == 3408) {
            int move = Protocol.readInt(packet);
            byte[] cards = Protocol.readBytes(packet);
            String next = Protocol.readText(packet);
            screen.applyPlay(player, move, cards, next, Protocol.readBoolean(packet));
        } else if (id == 3407) {
            String next = Protocol.readText(packet);
            screen.applyPass(player, next, Protocol.readBoolean(packet));
        } else if (id == 3409) {
            String next = Protocol.readText(packet);
            boolean round = Protocol.readBoolean(packet);
            // The user's own name closes the screen instead of emptying a seat.
            if (player.equals(GameScreen.currentUser)) {
                closeGameScreen(screen);
            } else {
                screen.applyPlayerLeft(player, next, round);
            }
        } else if (id == 3414) {
            byte game = Protocol.readByte(packet);
            String[] names = readTexts(packet);
            long[] scores = readLongs(packet);
            long[] money = readLongs(packet);
            byte count = Protocol.readByte(packet);
            String[] order = readTexts(packet);
            // The hands come as a count, then one byte list per hand.
            byte[][] hands = new byte[Protocol.readInt(packet)][];
            for (int i = 0; i < hands.length; i++) {
                hands[i] = Protocol.readBytes(packet);
            }
            // Which seats left comes last in the packet.
            screen.slotLeft = readBooleans(packet);
            screen.applyGameEnd(room, game, names, scores, money, count, order, hands);
        }
    }

    /**
     * Mode 2, the arrange-and-compare game: the table as the user sees it (3603: [text table]
     * [long stake][names][money][ready marks][images] for the ListCanvas, [bool autoStart] for
     * showArrangeTable, then [bool playing] and per seat [dealt][nothing to do now][shown][bytes cards]).
     */
    private void arrangeTable(GameScreen screen, String table, Packet packet) {
        long stake = Protocol.readLong(packet);
        String[] names = readTexts(packet);
        long[] money = readLongs(packet);
        boolean[] marked = readBooleans(packet);
        int[] images = readInts(packet);
        boolean autoStart = Protocol.readBoolean(packet);
        boolean playing = Protocol.readBoolean(packet);
        boolean[] dealt = readBooleans(packet);
        boolean[] waiting = readBooleans(packet);
        boolean[] shown = readBooleans(packet);
        int seats = Protocol.readInt(packet);
        GameScreen.tableName = table;
        // The first seat (kind 0) is the host's.
        screen.roomOwner = Strings.ownerName();
        ListCanvas.playing = playing;
        ListCanvas canvas = new ListCanvas(stake, names, money, marked, images);
        // Needs ListCanvas.items, filled by the constructor, to hold at least as many seats as the
        // count.
        for (int i = 0; i < seats; i++) {
            PlayerSeat seat = (PlayerSeat) ListCanvas.items.elementAt(i);
            seat.ready = dealt[i];
            seat.dirty = waiting[i];
            seat.open = shown[i];
            seat.loadTiles(Protocol.readBytes(packet), seat.topTiles);
        }
        arrangeView = canvas;
        screen.showArrangeTable(canvas, autoStart);
    }

    /**
     * Mode 2, the hands compared (3609: [text table][names][changes][money][hands]): every hand
     * shows and the scores come up; their OK clears the hands for the next game.
     */
    private void arrangeResults(Packet packet) {
        String[] names = readTexts(packet);
        long[] change = readLongs(packet);
        long[] money = readLongs(packet);
        int count = Protocol.readInt(packet);
        for (int i = 0; i < count; i++) {
            // The tiles are read before the lookup, so an unknown name still uses up its field and
            // the next read stays in step.
            byte[] tiles = Protocol.readBytes(packet);
            PlayerSeat seat = ListCanvas.items == null ? null : lobbyCard(ListCanvas.items, names[i]);
            if (seat != null) {
                seat.open = true;
                seat.loadTiles(tiles, seat.topTiles);
                seat.money = money[i];
            }
        }
        // The game is over, so no seat is in play until the next table packet.
        ListCanvas.playing = false;
        showMessage(lobbyScores(names, change), null,
                new KeyCommand(Strings.okLabel(), new ClearHandsAction(this)), null);
    }

    /**
     * Mode 3, the hand-of-cards game: the table as the user sees it (4503: [text table][long
     * stake][names][money][ready marks][images] for the HandGameTable, [bool playing][text turn]
     * [int centre command][bytes own hand] and per seat [bytes cards played]).
     */
    private void handTable(GameScreen screen, String table, Packet packet) {
        long stake = Protocol.readLong(packet);
        String[] names = readTexts(packet);
        long[] money = readLongs(packet);
        boolean[] marked = readBooleans(packet);
        int[] images = readInts(packet);
        boolean playing = Protocol.readBoolean(packet);
        String turn = Protocol.readText(packet);
        int command = Protocol.readInt(packet);
        byte[] hand = Protocol.readBytes(packet);
        int seats = Protocol.readInt(packet);
        GameScreen.tableName = table;
        screen.roomOwner = null;
        HandGameTable deck = new HandGameTable(stake, names, money, marked, images);
        HandGameTable.showHand = playing;
        // The hand's keys need a card in it.
        HandGameTable.inputEnabled = playing && hand.length > 0;
        HandGameTable.turnName = turn;
        // The turn starts with 30 seconds.
        HandGameTable.countdown = 30;
        for (int i = 0; i < seats; i++) {
            PlayerSeat seat = lobbyCard(HandGameTable.seats, names[i]);
            seat.loadTiles(Protocol.readBytes(packet), seat.midTiles);
            if (playing && names[i].equals(turn)) {
                seat.timeLeft = 30;
                seat.startSec = System.currentTimeMillis() / 1000L;
            }
        }
        HandGameTable.ownSeat.loadTiles(hand, HandGameTable.ownSeat.topTiles);
        // A selection past the new hand goes back to 0: 5 cards with index 7 gives 0.
        if (HandGameTable.selectedIndex >= hand.length) {
            HandGameTable.selectedIndex = 0;
        }
        handView = deck;
        screen.centerKey = null;
        screen.showHandTable(deck);
        // 0 means no centre command.
        if (command != 0) {
            screen.showCommandFor(command);
        }
    }

    /**
     * Mode 5, the board game: the table as the user sees it (4702: [text table][long stake]
     * [names][money][marks][images] for the GameBoardCanvas, [bool playing][int seconds left]
     * [bytes own board, 36 places row by row, -1 empty] and per seat [text line]).
     */
    private void boardTable(GameScreen screen, String table, Packet packet) {
        long stake = Protocol.readLong(packet);
        String[] names = readTexts(packet);
        long[] money = readLongs(packet);
        boolean[] marked = readBooleans(packet);
        int[] images = readInts(packet);
        boolean playing = Protocol.readBoolean(packet);
        int seconds = Protocol.readInt(packet);
        byte[] board = Protocol.readBytes(packet);
        String[] lines = readTexts(packet);
        // During a game the board on show stays (with the tile the user holds) while the same
        // players play at the table; otherwise the table is built anew.
        boolean same = playing && GameBoardCanvas.isPlaying && table.equals(GameScreen.tableName)
                && boardView != null && screen.items.contains(boardView)
                && GameBoardCanvas.items.size() == names.length;
        // The board is kept only if every name has a seat on it.
        for (int i = 0; same && i < names.length; i++) {
            same = lobbyCard(GameBoardCanvas.items, names[i]) != null;
        }
        GameScreen.tableName = table;
        screen.roomOwner = null;
        GameBoardCanvas canvas = null;
        // A new table drops the tile the user held.
        if (!same) {
            canvas = new GameBoardCanvas(stake, names, money, marked, images);
            GameBoardCanvas.isHolding = false;
        }
        GameBoardCanvas.isPlaying = playing;
        GameBoardCanvas.stake = stake;
        GameBoardCanvas.timeLimit = seconds;
        // Counted as the board counts its seconds.
        GameBoardCanvas.lastTick = (int) System.currentTimeMillis() / 1000;
        for (int i = 0; i < board.length && i < 36; i++) {
            // 36 places row by row, 6 to a row: byte 7 is row 1, column 1. Bytes past 36 are
            // ignored.
            GameBoardCanvas.selectedItem.shape[i / 6][i % 6] = board[i];
        }
        for (int i = 0; i < names.length; i++) {
            PlayerSeat seat = lobbyCard(GameBoardCanvas.items, names[i]);
            seat.money = money[i];
            seat.marked = marked[i];
            seat.indicator = lines[i];
        }
        // The image loads once; a failed load leaves null and is tried again on the next board
        // packet.
        if (Card.boardImage == null) {
            try {
                Card.boardImage = Image.createImage("/board.png");
            } catch (Exception e) {
            }
        }
        // Only a new table is put on the screen; a kept board stays as it is.
        if (canvas != null) {
            boardView = canvas;
            screen.centerKey = null;
            screen.showBoardTable(canvas);
        }
    }

    /**
     * A game's end in modes 3 and 5 (4509, 4705: [text table][names][changes][money]): the
     * scores; the table comes next.
     */
    private void lobbyResults(Packet packet, Action onOk) {
        String[] names = readTexts(packet);
        long[] change = readLongs(packet);
        // The money list is read past; only the changes are shown.
        readLongs(packet);
        showMessage(lobbyScores(names, change), null, new KeyCommand(Strings.okLabel(), onOk), null);
    }

    private static String lobbyScores(String[] names, long[] change) {
        StringBuffer text = new StringBuffer(Strings.scoresHeader());
        for (int i = 0; i < names.length; i++) {
            // A gain shows as "+50", a loss as "-20", no change as "0".
            text.append('\n').append(names[i]).append(": ").append(change[i] > 0 ? "+" : "").append(change[i]);
        }
        return text.toString();
    }

    /** A chat line at the table: on the status line, and at the sender's seat in mode 3. */
    private static void lobbyChat(GameScreen screen, int mode, String from, String text) {
        lobbyPrompt(screen, from + ": " + text);
        if (mode == 3 && HandGameTable.seats != null) {
            PlayerSeat seat = lobbyCard(HandGameTable.seats, from);
            if (seat != null) {
                seat.message = text;
                // The cast keeps only the low 8 bits of the seconds.
                seat.msgStart = (byte) (System.currentTimeMillis() / 1000L);
            }
        }
    }

    /** The game screen's status line (the actions drop it; it comes back with a new text). */
    private static void lobbyPrompt(GameScreen screen, String text) {
        // The status line is made once, then only its text changes.
        if (screen.prompt == null) {
            screen.prompt = new TextItem(text, 5, 2, Fonts.lineHeight);
        } else {
            screen.prompt.text = text;
        }
    }

    private static PlayerSeat lobbyCard(Vector seats, String name) {
        for (int i = 0; i < seats.size(); i++) {
            PlayerSeat seat = (PlayerSeat) seats.elementAt(i);
            if (seat != null && seat.name != null && seat.name.equals(name)) {
                return seat;
            }
        }
        return null;
    }

    // ---- end of game lobby ----

    // ---- card tables (services 42, 35) ----

    /**
     * The poker room, the stake picker and the seat-based table's packets; each carries the
     * parameters of the screen's handler, in order. Poker (42): the tables and the user's money
     * (4208, the picker), a notice (4210, also for the seat-based table), the seats on entering
     * (4202), a player ready (4203), a hand dealt (4211), a bet (4206; 4212 with the street's
     * community cards), a fold ending the hand (4214), the showdown (4213), a player leaving
     * (4207), the seats after a hand (4215), no chips left (4216), a buy-in (4209) and a chat
     * line (4205). The seat-based table (35): onCardTable.
     */
    private void onTable(int id, int service, Packet packet) {
        if (service == 35) {
            onCardTable(id, packet);
            return;
        }
        if (id == 4208) {
            PokerTableRow[] rows = new PokerTableRow[Protocol.readInt(packet)];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = new PokerTableRow();
                rows[i].label = Protocol.readText(packet);
                rows[i].totalSize = Protocol.readLong(packet);
                rows[i].usedSize = Protocol.readLong(packet);
                rows[i].minBuyIn = Protocol.readLong(packet);
                rows[i].maxBuyIn = Protocol.readLong(packet);
                rows[i].count = Protocol.readInt(packet);
            }
            // Older table lists go first; the loop runs from the end because removal shifts
            // indexes.
            for (int i = forms.size() - 1; i >= 0; i--) {
                if (forms.elementAt(i) instanceof PokerTablesScreen) {
                    removeForm((CanvasForm) forms.elementAt(i));
                }
            }
            // The user's money follows the rows.
            showForm(new PokerTablesScreen(rows, Protocol.readLong(packet)));
            return;
        }
        if (id == 4210) {
            showMessage(Protocol.readText(packet));
            return;
        }
        // RoomScreen.instance counts only while it is still a tab.
        RoomScreen room = hasScreen(RoomScreen.instance) ? RoomScreen.instance : null;
        if (id == 4216) {
            if (room != null) {
                room.onBuyInRequest(Protocol.readText(packet), Protocol.readText(packet), Protocol.readLong(packet),
                        Protocol.readLong(packet), Protocol.readInt(packet));
            }
            return;
        }
        // Only 4202, 4203 and 4211 start with seats; the others start with the room id.
        PlayerSeat[] seats = id == 4202 || id == 4203 || id == 4211 ? readSeats(packet) : null;
        String roomId = Protocol.readText(packet);
        if (id == 4202) {
            // Only entering the room makes its screen; other room packets with no room open are
            // dropped.
            if (room == null) {
                room = new RoomScreen();
            }
            showForm(room);
            room.onEnterRoom(seats, roomId, Protocol.readText(packet));
        } else if (room == null) {
            return;
        } else if (id == 4203) {
            room.onPlayerReady(seats, roomId, Protocol.readText(packet));
        } else if (id == 4211) {
            room.onRoundStart(seats, roomId, Protocol.readText(packet), Protocol.readText(packet),
                    Protocol.readLong(packet), Protocol.readLong(packet), Protocol.readInt(packet));
        } else if (id == 4206) {
            room.onTableUpdate(roomId, Protocol.readText(packet), Protocol.readLong(packet), Protocol.readText(packet),
                    Protocol.readLong(packet), Protocol.readLong(packet), Protocol.readInt(packet),
                    Protocol.readLong(packet), Protocol.readLong(packet), Protocol.readInt(packet));
        } else if (id == 4212) {
            room.onTableUpdateWithCards(roomId, Protocol.readText(packet), Protocol.readLong(packet),
                    Protocol.readText(packet), Protocol.readLong(packet), Protocol.readBytes(packet),
                    Protocol.readLong(packet), Protocol.readInt(packet), Protocol.readLong(packet),
                    Protocol.readLong(packet), Protocol.readInt(packet));
        } else if (id == 4214) {
            room.onPlayerFolded(roomId, Protocol.readText(packet));
        } else if (id == 4213) {
            room.onShowdown(roomId, Protocol.readBytes(packet), readSeats(packet), Protocol.readLong(packet));
        } else if (id == 4207) {
            room.onPlayerLeft(roomId, Protocol.readText(packet), Protocol.readBoolean(packet));
        } else if (id == 4215) {
            room.onRoomSync(roomId, readSeats(packet));
        } else if (id == 4209) {
            room.onBalanceUpdate(roomId, Protocol.readText(packet), Protocol.readLong(packet));
        } else if (id == 4205 && roomId.equals(room.roomId)) {
            // Chat is shown only for the room that is open.
            String from = Protocol.readText(packet);
            show(from + ": " + Protocol.readText(packet), (Image) null, 0);
        }
    }

    /**
     * Poker seats: [int n] n × [name][int seat][int image][long chips][long money][long bet]
     * [bool ready][bool folded][int seconds][text label][bytes cards][long won][int hand].
     */
    private static PlayerSeat[] readSeats(Packet packet) {
        PlayerSeat[] seats = new PlayerSeat[Protocol.readInt(packet)];
        for (int i = 0; i < seats.length; i++) {
            PlayerSeat seat = seats[i] = new PlayerSeat();
            seat.name = Protocol.readText(packet);
            // The seat number is kept as a byte.
            seat.layout = (byte) Protocol.readInt(packet);
            seat.imageId = Protocol.readInt(packet);
            seat.chips = Protocol.readLong(packet);
            seat.money = Protocol.readLong(packet);
            seat.bet = Protocol.readLong(packet);
            seat.marked = Protocol.readBoolean(packet);
            seat.folded = Protocol.readBoolean(packet);
            seat.secondsLeft = Protocol.readInt(packet);
            seat.positionLabel = Protocol.readText(packet);
            seat.rawTiles = Protocol.readBytes(packet);
            seat.winnings = Protocol.readLong(packet);
            seat.handRank = Protocol.readInt(packet);
        }
        return seats;
    }

    /**
     * The seat-based table (35): the table on sitting down (402 [int n] n × [name][long money]
     * [int image][int seat][bool ready], then [table][long stake][owner]), a player sitting down
     * (410), ready and not ready (403, 404), the stake (407), the deal (408), a card drawn (413:
     * the drawer's own card, a hidden one for the others), the turn passed (416), the owner's
     * comparison with one player (406) or all (414), chat (415), a player kicked (411) or leaving
     * (405 [table][player][turn]); the user's own table closes when he is the one kicked or
     * leaving.
     */
    private void onCardTable(int id, Packet packet) {
        // TableScreen.instance counts only while it is still a tab.
        TableScreen table = hasScreen(TableScreen.instance) ? TableScreen.instance : null;
        if (id == 402) {
            PlayerInfo[] players = new PlayerInfo[Protocol.readInt(packet)];
            for (int i = 0; i < players.length; i++) {
                players[i] = new PlayerInfo();
                players[i].name = Protocol.readText(packet);
                players[i].money = Protocol.readLong(packet);
                players[i].imageId = Protocol.readInt(packet);
                players[i].seat = Protocol.readInt(packet);
                players[i].ready = Protocol.readBoolean(packet);
            }
            if (table == null) {
                table = new TableScreen();
            }
            showForm(table);
            // Read in argument order: the table, the stake, then the owner.
            table.initTable(players, Protocol.readText(packet), Protocol.readLong(packet), Protocol.readText(packet));
            return;
        }
        String roomId = Protocol.readText(packet);
        // Packets for another table, or with none open, are dropped.
        if (table == null || !roomId.equals(table.roomId)) {
            return;
        }
        if (id == 410) {
            table.addPlayer(roomId, Protocol.readText(packet), Protocol.readLong(packet), Protocol.readInt(packet),
                    Protocol.readInt(packet));
        } else if (id == 403) {
            table.markPlayerReady(roomId, Protocol.readText(packet));
        } else if (id == 404) {
            table.unmarkPlayerReady(roomId, Protocol.readText(packet));
        } else if (id == 405 || id == 411) {
            String name = Protocol.readText(packet);
            // For both leaving (405) and being kicked (411), the user's own name closes his table;
            // the turn field of 405 is then not read.
            if (name.equals(ContactListScreen.userName)) {
                table.leaveTable(roomId);
                removeForm(table);
            } else if (id == 405) {
                table.onPlayerLeft(roomId, name, Protocol.readText(packet));
            } else {
                table.removePlayer(roomId, name);
            }
        } else if (id == 406) {
            table.applyPayout(roomId, Protocol.readBytes(packet), Protocol.readText(packet), Protocol.readBytes(packet),
                    Protocol.readLong(packet), Protocol.readInt(packet));
        } else if (id == 407) {
            table.updateStake(roomId, Protocol.readLong(packet));
        } else if (id == 408) {
            table.dealCards(roomId, Protocol.readBytes(packet), Protocol.readText(packet), Protocol.readInt(packet));
        } else if (id == 413) {
            String drawer = Protocol.readText(packet);
            byte card = Protocol.readByte(packet);
            String next = Protocol.readText(packet);
            // The card byte is read either way, so the next field stays in step; only the user's
            // own draw shows it.
            if (drawer.equals(ContactListScreen.userName)) {
                table.addCardToPlayer(roomId, card, next, Protocol.readInt(packet));
            } else {
                table.onOtherPlayerDrew(roomId, drawer, next, Protocol.readInt(packet));
            }
        } else if (id == 416) {
            table.changeTurn(roomId, Protocol.readText(packet), Protocol.readInt(packet));
        } else if (id == 414) {
            byte[] ownerCards = Protocol.readBytes(packet);
            long stake = Protocol.readLong(packet);
            Vector names = new Vector();
            Vector cards = new Vector();
            Vector results = new Vector();
            // The players come as a count, then a name, cards and result for each.
            for (int n = Protocol.readInt(packet); n > 0; n--) {
                names.addElement(Protocol.readText(packet));
                cards.addElement(Protocol.readBytes(packet));
                results.addElement(new Integer(Protocol.readInt(packet)));
            }
            table.applyAllPayouts(roomId, ownerCards, stake, names, cards, results);
        } else if (id == 415) {
            table.showChatLine(roomId, Protocol.readText(packet), Protocol.readText(packet));
        }
    }

    // ---- end of card tables ----
}
