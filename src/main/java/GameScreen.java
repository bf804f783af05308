/*
 * Runs the game screen as one shared instance: showTables lists a lobby's tables in an ItemGrid,
 * and showCardTable, showArrangeTable, showHandTable and showBoardTable replace the items with one
 * game's view and rebuild the soft keys and menus. On the card table, showCardTable seats the
 * players, startCardGame adds the TableView, and applyPlay, applyPass, applyPlayerLeft and
 * applyGameEnd update the session, the seat badges and the 30-step turn timers as moves arrive;
 * showScores and rebuildSlots follow a game's end. Much state is static (screenMode, atTable, the
 * chat and stake bars), and the static helpers at the end expose private members to other classes.
 * Each view builds fresh chat and stake bars, which go on screen only through showBar or by typing
 * at a table.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game screen: a lobby's grid of tables, then the table of one of the four games (card table,
 * arrange cards, hand of cards, board), one at a time.
 */
public final class GameScreen extends CanvasForm {

    public String hostName;
    /**
     * True while a game view is shown; showTables and the lobby requests clear it, and handleInput
     * only opens the chat bar while it is set.
     */
    public static boolean atTable;
    static int stateCode;
    /**
     * Copy of the last lobby records, also handed to ItemGrid.items so the grid draws from it.
     */
    private LobbyTable[] lobbyTables;
    private ItemGrid itemGrid;
    public static String currentUser;
    /**
     * Has four entries; showCardTable copies every given name and money into names and scores, so
     * it can take at most four players.
     */
    public String[] names = new String[4];
    private long[] scores = new long[4];
    /**
     * Origin of the current user's seat, saved by showCardTable and used by startCardGame to place
     * the TableView.
     */
    private static int userCardX;
    private static int userCardY;
    public String roomName;
    public long stake = 0L;
    public Object currentPlayer;
    public boolean pending;
    /**
     * Card table seats in rotated order, so slot 0 is the current user whenever the user is among
     * the names.
     */
    public PlayerSeat[] slots;
    public String[] keys;
    private static TextInput stakeBar;
    public static boolean stakeBarOpen;
    public static TextInput chatBar;
    public static boolean chatBarOpen;
    public byte slotCount;
    public int[] slotImages;
    public int[] slotLevels;
    public boolean[] slotLeft;
    /**
     * Ready marks indexed by the server's seat order, read by showCardTable and cleared by
     * rebuildSlots.
     */
    public boolean[] slotReady;
    /**
     * The card game in progress; null in the lobby and before the deal, and paintOverlay draws the
     * turn hints only while it is set.
     */
    public TableView session;
    /**
     * Turn hint lines of the card table, drawn over it by paintOverlay; the seat cards fill them
     * while the local player's turn timer runs and empty them on the others' turns.
     */
    public TextItem turnHint = new TextItem("", 5, 2 + Fonts.lineHeight, Fonts.lineHeight);
    public TextItem moveHint = new TextItem("", 5, 2 + (Fonts.lineHeight << 1), Fonts.lineHeight);
    /**
     * Status line drawn over the game views until the user acts (cleared by the actions); null
     * hides it.
     */
    public TextItem prompt = new TextItem("", 5, 2, Fonts.lineHeight);
    /**
     * The room's owner label; while it is the very Strings.ownerName() object, the first seat of
     * a view (kind 0) shows the host mark.
     */
    public String roomOwner;
    /**
     * Cards held back for the next play of the hand game (mode 3); Clear drops them.
     */
    public byte[] buffer;
    /**
     * While set, the down key on a hand tile that is already lowered passes on to the form (mode 3).
     */
    public static boolean autoPlay;
    private boolean userLeads;
    public boolean loaded;
    public boolean ready;
    public static GameScreen instance;
    public static boolean active;
    byte gameNumber;
    String[] resultNames;
    private long[] resultScores;
    private long[] resultMoney;
    private byte resultCount;
    private String[] resultOrder;
    byte[][] resultHands;
    public boolean enabled = true;
    public boolean done;
    public int seatCount;
    public String[] seatNames;
    public long[] seatMoney;
    public long lastUpdate;
    public int[] seatImages;
    /**
     * View kind: 1 card table, 2 arrange, 3 hand, 5 board; showTables stores the lobby mode it is
     * given.
     */
    public static int screenMode;
    private Widget currentView;
    public static String lobbyName;
    public static String tableName;
    public KeyCommand kickCommand;
    private Vector kickItems;
    private ActionMenu kickMenu;
    /**
     * Entries of the menu opened by the left key in the lobby and in the arrange, hand and board
     * views.
     */
    public Vector commands;
    private ActionMenu commandMenu;
    private KeyCommand menuCommand;
    private KeyCommand backCommand;
    private Vector cardTableItems;
    private ActionMenu cardTableMenu;
    private KeyCommand infoCommand = new KeyCommand(Strings.infoLabel(), new ExitToMenuTask(this));
    private KeyCommand chatCommand = new KeyCommand("Chat", new OpenChatBarTask(this));
    private KeyCommand stakeCommand = new KeyCommand(Strings.setBetLabel(), new OpenStakeBarTask(this));
    /**
     * Static, so the scroll reset in updateHeight is remembered across views.
     */
    private static int lastHeight = -1;
    private ActionMenu cardGameMenu;
    private KeyCommand chatBackCommand;
    private KeyCommand chatSendCommand;
    private KeyCommand stakeCloseCommand;
    private KeyCommand stakeSendCommand;
    private KeyCommand restartCommand = new KeyCommand(Strings.firstLabel(), new RestartTask(this));
    private KeyCommand lobbyCommand = new KeyCommand(Strings.secondLabel(), new ReturnToLobbyTask(this));
    private KeyCommand refreshCommand = new KeyCommand(Strings.thirdLabel(), new RefreshLobbyTask(this));

    /**
     * The mode only chooses the title on the first call; later calls return the existing screen
     * with its first title.
     */
    public static GameScreen getInstance(int mode) {
        if (instance == null) {
            instance = new GameScreen(mode);
        }
        return instance;
    }

    /**
     * Linear search for the first kick entry whose label equals name; only that entry is removed.
     */
    public final void removeKickItem(String name) {
        byte index = 0;
        KeyCommand found;
        while (true) {
            if (index >= kickItems.size()) {
                found = null;
                break;
            }
            KeyCommand item;
            if ((item = (KeyCommand) kickItems.elementAt(index)).label.equals(name)) {
                found = item;
                break;
            }
            index++;
        }
        kickItems.removeElement(found);
    }

    /**
     * Modes 1, 2, 3, 5 and 8 each pick a title; any other mode keeps the form's default title. The
     * command menu is made here once, and the kick menu later by initKickMenu.
     */
    private GameScreen(int mode) {
        currentUser = ContactListScreen.userName;
        if (mode == 2) {
            screenTitle = Strings.titleForMode2();
        } else if (mode == 1) {
            screenTitle = Strings.titleForMode1();
        } else if (mode == 3) {
            screenTitle = Strings.titleForMode3();
        } else if (mode == 5) {
            screenTitle = Strings.titleForMode5();
        } else if (mode == 8) {
            screenTitle = Strings.titleForMode8();
        }
        commands = new Vector<>();
        commandMenu = new ActionMenu(commands);
        menuCommand = new KeyCommand("Menu", new ShowGameMenuTask(this));
        noScroll = true;
        App.init();
        ready = false;
    }

    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);
    }

    @Override
    public final boolean handleInput(boolean[] pressed, boolean[] released, int[] keyCodes) {
        // Key codes above 32 typed at a table while the stake bar is closed open the chat bar, so
        // typing starts chat input.
        if (keyCodes[0] > 32 && atTable && !stakeBarOpen) {
            addItem(chatBar);
            chatBarOpen = true;
            selectItem(chatBar);
        }
        return super.handleInput(pressed, released, keyCodes);
    }

    @Override
    public final void layoutItems() {
        // The grid exists only once the lobby grid was shown, and the grid's Back drops it.
        if (itemGrid != null) {
            itemGrid.updateScrollIndicator();
        }
    }

    @Override
    public final void paintScrollIndicator(Graphics graphics) {
        if (itemGrid != null) {
            itemGrid.paintOverlay(graphics);
        }
    }

    /**
     * Draws the status line and the turn hints over the view, placed like the items.
     */
    @Override
    public final void paintOverlay(Graphics graphics) {
        // Shifts the origin by the top margin less the scroll offset so the overlay items are
        // drawn in the same coordinates as the form's items.
        graphics.translate(0, CanvasForm.topMargin - scrollOffset);
        if (prompt != null) {
            prompt.paint(graphics);
        }
        // The turn hints belong to the card table's turn timers.
        if (screenMode == 1 && session != null) {
            turnHint.paint(graphics);
            moveHint.paint(graphics);
        }
        // Subtracting the current translation returns the origin to 0,0 for whatever paints next.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    }

    /**
     * Puts a text bar (the chat bar or the amount bar) on the screen; the caller then focuses it.
     */
    public final void showBar(TextInput bar) {
        addItem(bar);
    }

    /**
     * Takes a text bar off the screen; the caller then gives the focus back to the view.
     */
    public final void hideBar(TextInput bar) {
        // Removing the bar can leave the selection past the end; with three items and index 2,
        // removal gives two items and index 1.
        removeItem(bar);
        if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
    }

    /**
     * Resets the table state, copies the records, then rebuilds the grid, its menu and the left
     * key, in that order.
     */
    public final void showTables(LobbyTable[] tables, int mode) {
        screenMode = mode;
        chatBarOpen = false;
        atTable = false;
        App.dialog.hide();
        enabled = true;
        session = null;
        // The array is allocated again only when the number of records changes; otherwise later
        // calls copy into the same array.
        if (lobbyTables == null || lobbyTables.length != tables.length) {
            lobbyTables = new LobbyTable[tables.length];
        }
        int length = lobbyTables.length;
        while (--length >= 0) {
            lobbyTables[length] = tables[length];
        }
        updateHeight();
        locked = true;
        // The grid shares this array, so a later call with the same number of records changes what
        // it shows in place.
        ItemGrid.items = lobbyTables;
        clearItems();
        System.gc();
        // The grid fills the screen less 3 pixels in each direction and the soft key bar.
        itemGrid = new ItemGrid(CanvasForm.screenWidth - 3, CanvasForm.screenHeight - 3 - App.softKeyHeight, screenMode);
        addItem(itemGrid);
        selectItem(itemGrid);
        commands.removeAllElements();
        // Menu order is refresh, lobby, restart, back.
        commands.addElement(refreshCommand);
        commands.addElement(lobbyCommand);
        commands.addElement(restartCommand);
        commands.addElement(new KeyCommand(Strings.backLabel(), new CloseGameScreenTask(this)));
        leftKey = menuCommand;
        System.gc();
    }

    public static void requestCardLobby() {
        atTable = false;
        Protocol.cancelFileReceive(lobbyName);
    }

    /**
     * The arrays are indexed by server seat; playerNames must have at least count entries and
     * slotReady must be filled before this call.
     */
    public final void showCardTable(byte count, String[] playerNames, long[] playerMoney, int[] playerImages) {
        atTable = true;
        screenMode = 1;
        App.getScreen().hide();
        clearItems();
        chatBarOpen = false;
        ItemGrid.items = null;
        session = null;
        enabled = true;
        slots = null;
        // Counts the named seats among the first count; exactly one means the user sits alone,
        // which enables the stake entry below.
        byte named = 0;
        System.gc();
        initKickMenu();
        slots = new PlayerSeat[count];
        slotCount = count;
        slotImages = playerImages;
        boolean userReady = false;
        for (byte i = 0; i < playerNames.length; i++) {
            this.names[i] = playerNames[i];
            scores[i] = playerMoney[i];
        }
        for (byte i = 0; i < count; i++) {
            slots[i] = new PlayerSeat();
            if (playerNames[i] != null) {
                named++;
            }
        }
        byte[] seats = new byte[count];
        // Server index of the current user, left at 0 if the user's name is not found.
        byte seat = 0;
        int spare = 0;
        for (byte slot = 0; slot < count; slot++) {
            if (currentUser.equals(playerNames[slot])) {
                seat = slot;
                break;
            }
        }
        // Rotate the seats so that the current user takes the first slot
        for (byte slot = 0; slot < count; slot++) {
            // With count 4 and the user at server index 2, seats becomes 2, 3, 0, 1, so slot 0
            // shows the user and the others follow in server order, wrapping at the end.
            seats[slot] = seat;
            if (seat == count - 1) {
                seat = 0;
            } else {
                seat++;
            }
            byte nameIdx = seats[slot];
            // A seat with no name keeps the blank PlayerSeat made above.
            if (playerNames[nameIdx] != null) {
                if (playerNames[nameIdx].equals(hostName)) {
                    slots[slot] = new PlayerSeat(playerNames[nameIdx], playerMoney[nameIdx], slot, playerImages[nameIdx], true);
                } else {
                    slots[slot] = new PlayerSeat(playerNames[nameIdx], playerMoney[nameIdx], slot, playerImages[nameIdx], false);
                }
                // The ready marks must be set before this call, with at least count entries.
                slots[slot].marked = slotReady[nameIdx];
            }
            // Keeps the current user's card position; the deal places the card table there.
            if (currentUser.equals(slots[slot].name)) {
                userCardX = slots[slot].originX;
                userCardY = slots[slot].originY;
                userReady = slots[slot].marked;
            }
            if (slots[slot] != null) {
                addItem(slots[slot]);
            }
        }
        // The card table menu is made once and emptied and refilled on each later call.
        if (cardTableItems == null) {
            cardTableItems = new Vector<>();
            cardTableMenu = new ActionMenu(cardTableItems);
        } else {
            cardTableItems.removeAllElements();
        }
        // Only the host with more than one seat gets the kick entry; its submenu lists slots 1
        // onward, each carrying its slot index.
        if (currentUser.equals(hostName) && slots.length > 1) {
            kickItems.removeAllElements();
            for (byte slot = 0; slot < slots.length; slot++) {
                if (slot != 0) {
                    KeyCommand menuEntry = new KeyCommand(slots[slot].name, new CardTableKickTask(this, slot));
                    kickItems.addElement(menuEntry);
                }
            }
            cardTableItems.addElement(kickCommand);
        }
        if (named == 1) {
            cardTableItems.addElement(stakeCommand);
        }
        cardTableItems.addElement(chatCommand);
        cardTableItems.addElement(infoCommand);
        cardTableItems.addElement(new KeyCommand(Strings.backLabel(), new CardTableLeaveTask(this)));
        leftKey = new KeyCommand("Menu", new ShowCardTableMenuTask(this));
        rightKey = null;
        // The host gets the start action and a player not yet ready the ready action; a ready
        // non-host keeps whatever centre key was set before.
        if (currentUser.equals(hostName)) {
            centerKey = new KeyCommand(Strings.ownerActionLabel(), new CardTableStartTask(this));
        } else if (!userReady) {
            centerKey = new KeyCommand(Strings.playerActionLabel(), new CardTableReadyTask(this));
        }
        // slot 0 is the current user after the rotation, so the focus starts on the user's own
        // seat.
        currentView = slots[0];
        setupStakeBar();
        setupChatBar();
        selectItem(currentView);
        updateHeight();
        System.gc();
    }

    /**
     * The host's menu of the other players (its entries are built per view), made on first use
     * by the card table or the arrange-and-compare lobby, whichever comes first.
     */
    private void initKickMenu() {
        if (kickCommand == null) {
            kickItems = new Vector();
            kickMenu = new ActionMenu(kickItems);
            kickCommand = new KeyCommand(Strings.kickLabel(), null);
            kickCommand.subMenu = kickMenu;
        }
    }

    /**
     * When scrollTarget differs from the remembered value it is reset to 2 minus the top margin;
     * with a margin of 20 that gives -18, and later calls with scrollTarget still -18 change
     * nothing.
     */
    private void updateHeight() {
        if (lastHeight != scrollTarget) {
            scrollTarget = -CanvasForm.topMargin + 2;
            lastHeight = scrollTarget;
        }
    }

    /**
     * userLeads and the session's ownerTurn change only when the current user plays first;
     * otherwise userLeads keeps its earlier value.
     */
    public final void startCardGame(byte[] hand, String firstPlayer, boolean leads, boolean quick) {
        session = null;
        if (chatBar != null) {
            removeItem(chatBar);
        }
        chatBarOpen = false;
        System.gc();
        session = new TableView(hand);
        TableView.quickMode = quick;
        session.currentPlayer = firstPlayer;
        currentPlayer = firstPlayer;
        if (currentUser.equals(firstPlayer)) {
            userLeads = leads;
            session.ownerTurn = leads;
        }
        session.newRound = true;
        session.pendingMove = false;
        session.originX = userCardX;
        // The table is anchored 8 pixels below the current user's card, as saved when the seats were set up.
        session.originY = userCardY + 8;
        TableView previous = session;
        // Clears the flags of every seat for the new deal.
        for (byte i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].clearFlags(false);
            }
        }
        done = false;
        // enabled stays false and loaded false until the first play arrives through applyPlay.
        enabled = false;
        loaded = false;
        if (previous != null) {
            previous.ownerTurn = userLeads;
            previous.moved = false;
            addItem(previous);
            selectItem(previous);
        }
        System.gc();
        // The pass action is bound to this TableView, so a later deal needs a new key, which
        // startCardGame makes each time.
        rightKey = new KeyCommand(Strings.resultActionLabel(), new CardTablePassTask(this, previous));
        currentView = session;
        setupChatBar();
        leftKey = new KeyCommand("Menu", new ShowCardGameMenuTask(this));
        System.gc();
        // Starts a 30-step timer on the first player's seat and stops at the first match; no other
        // seat's timer is touched here.
        for (byte i = 0; i < instance.slotCount; i++) {
            if (instance.slots[i].name != null && instance.slots[i].name.equals(firstPlayer)) {
                instance.slots[i].startTimer(30);
                return;
            }
        }
    }

    /**
     * Kick entries cover every card after the first, with its index; the host gets the stake entry
     * only when alone and the kick submenu only when others are present.
     */
    public final void showArrangeTable(ListCanvas canvas, boolean autoStart) {
        atTable = true;
        screenMode = 2;
        clearItems();
        chatBarOpen = false;
        addItem(canvas);
        selectItem(canvas);
        initKickMenu();
        kickItems.removeAllElements();
        currentView = App.arrangeView;
        System.gc();
        setupStakeBar();
        setupChatBar();
        commands.removeAllElements();
        backCommand = new KeyCommand(Strings.backLabel(), new ArrangeLeaveTask(this));
        for (byte i = 0; i < ListCanvas.items.size(); i++) {
            if (i != 0) {
                byte idx = i;
                PlayerSeat card = (PlayerSeat) ListCanvas.items.elementAt(i);
                KeyCommand menuEntry = new KeyCommand(card.name, new ArrangeKickTask(this, idx));
                kickItems.addElement(menuEntry);
            }
        }
        commands.addElement(chatCommand);
        commands.addElement(infoCommand);
        if (ListCanvas.userCard.kind == 0 && ListCanvas.items.size() <= 1) {
            commands.addElement(stakeCommand);
        }
        if (ListCanvas.userCard.kind == 0 && ListCanvas.items.size() > 1) {
            kickCommand.subMenu = kickMenu;
            commands.addElement(kickCommand);
        }
        commands.addElement(backCommand);
        PlayerSeat last;
        // Offers the centre action when the user is the last card and autoStart is set, or when
        // the user's card is the lobby's first (kind 0, the host) and the lobby is not finished.
        if ((last = (PlayerSeat) ListCanvas.items.elementAt(ListCanvas.items.size() - 1)).name.equals(currentUser) && autoStart) {
            setArrangeCenterKey();
        } else if (ListCanvas.userCard.kind == 0 && !ListCanvas.playing) {
            setArrangeCenterKey();
        }
        System.gc();
    }

    /**
     * The last seat whose name matches is used; an unknown name gets a fresh PlayerSeat, so the
     * move is drawn from that seat's default origin.
     */
    public final void applyPlay(String playerName, int moveNumber, byte[] cards, String nextPlayer, boolean newRound) {
        loaded = true;
        PlayerSeat player = new PlayerSeat();
        for (byte i = 0; i < slotCount; i++) {
            if (slots[i].name != null && slots[i].name.equals(playerName)) {
                player = slots[i];
            }
        }
        session.moved = true;
        session.newRound = newRound;
        session.lastPlayer = playerName;
        session.currentPlayer = nextPlayer;
        currentPlayer = nextPlayer;
        session.lastMove = moveNumber;
        session.ownerTurn = false;
        session.highlighted = false;
        // A new round clears every badge; otherwise only the player who just played loses theirs.
        if (session.newRound) {
            session.pendingMove = false;
            for (int i = 0; i < instance.slotCount; i++) {
                slots[i].hasBadge = false;
            }
        } else {
            player.hasBadge = false;
        }
        session.applyMove(cards, player.originX, player.originY);
        // After the move the next player's seat starts its 30-step timer and every other named
        // seat stops.
        for (byte i = 0; i < slotCount; i++) {
            if (slots[i].name != null) {
                if (slots[i].name.equals(currentPlayer)) {
                    slots[i].startTimer(30);
                } else {
                    slots[i].timing = false;
                }
            }
        }
    }

    /**
     * player and nextPlayer must be non-null, as equals is called on them for each seat.
     */
    public final void applyPass(String player, String nextPlayer, boolean newRound) {
        session.newRound = newRound;
        session.currentPlayer = nextPlayer;
        currentPlayer = nextPlayer;
        session.skippedPlayer = player;
        if (session.ownerTurn) {
            session.ownerTurn = false;
        }
        // A new round drops the last play and the selection and clears all badges; otherwise the
        // passing player's seat gets its badge.
        if (session.newRound) {
            session.pendingMove = false;
            session.lastPlay = null;
            session.selection = null;
            for (byte i = 0; i < slotCount; i++) {
                slots[i].hasBadge = false;
            }
        } else {
            for (byte i = 0; i < slotCount; i++) {
                if (player.equals(slots[i].name)) {
                    slots[i].hasBadge = true;
                    break;
                }
            }
        }
        // The passer's timer stops and the next player's starts; other seats are untouched.
        for (byte i = 0; i < slotCount; i++) {
            if (player.equals(slots[i].name)) {
                slots[i].timing = false;
            } else if (nextPlayer.equals(slots[i].name)) {
                slots[i].startTimer(30);
            }
        }
    }

    public final void applyGameEnd(String room, byte newGameNumber, String[] newNames, long[] newScores, long[] newMoney, byte newCount, String[] newOrder, byte[][] newHands) {
        // Results for another room are ignored; roomName must be set before any result arrives.
        if (roomName.equals(room)) {
            gameNumber = newGameNumber;
            resultNames = newNames;
            resultScores = newScores;
            resultMoney = newMoney;
            resultCount = newCount;
            resultOrder = newOrder;
            for (byte i = 0; i < slotCount; i++) {
                if (slots[i] != null) {
                    slots[i].timing = false;
                    // Copies each player's money into the matching slot; a slot with no match
                    // keeps its old amount.
                    for (byte n = 0; n < newNames.length; n++) {
                        // newNames must hold no null entries, as equals is called on each one.
                        if (newNames[n].equals(slots[i].name)) {
                            slots[i].money = newMoney[n];
                            break;
                        }
                    }
                }
            }
            pending = false;
            resultHands = newHands;
            // Stores the results first, as showResults and the later showScores read them.
            session.showResults();
        }
    }
    
    public final void showScores() {
        String[] outNames = new String[resultCount];
        long[] outMoney = new long[resultCount];
        int[] outIds = new int[resultCount];
        // The dialog text is the header and then one "name: score" line per result name, each
        // ending in a newline.
        String text = new StringBuffer(String.valueOf(Strings.scoresHeader())).append("\n").toString();
        for (int i = 0; i < resultNames.length; i++) {
            text = new StringBuffer(String.valueOf(text)).append(resultNames[i]).append(": ").append(resultScores[i]).append("\n").toString();
        }
        App.dialog.show(text, null, null, new KeyCommand(Strings.okLabel(), new CloseScoresTask(this)));
        int found = 0;
        for (int round = 0; round < resultCount; round++) {
            for (int seat = 0; seat < slotCount; seat++) {
                if (found == 0 && resultMoney[seat] < stake && resultNames[seat] != null && currentUser.equals(resultNames[seat])) {
                    found = 1;
                }
                // Puts slot data in the results' player order; a name with no matching slot leaves
                // null and zeros.
                if (slots[seat].name != null && slots[seat].name.equals(resultOrder[round])) {
                    outNames[round] = slots[seat].name;
                    outMoney[round] = slots[seat].money;
                    outIds[round] = slots[seat].imageId;
                    break;
                }
            }
        }
        // The right key then applies the pending state through ApplyPendingTask.
        rightKey = new KeyCommand(Strings.continueLabel(), new ApplyPendingTask(this));
    }

    /**
     * With slotLeft false, true, false and order A, B, C, the kept names are A and C, and new
     * seats are built from them by App.createCards.
     */
    public final void rebuildSlots() {
        Vector remaining = new Vector<>();
        // The left-table marks and the player order are read at the same indexes, so the order
        // must be at least as long.
        for (int i = 0; i < slotLeft.length; i++) {
            if (!slotLeft[i]) {
                remaining.addElement(resultOrder[i]);
            }
        }
        String[] keptNames = new String[remaining.size()];
        remaining.copyInto(keptNames);
        slots = App.createCards(keptNames);
        seatCount = keptNames.length;
        // The waiting seats' arrays and the ready marks must already hold at least as many entries
        // as the kept names.
        for (int i = 0; i < keptNames.length; i++) {
            seatNames[i] = instance.slots[i].name;
            seatMoney[i] = instance.slots[i].money;
            seatImages[i] = instance.slots[i].imageId;
            slotReady[i] = false;
        }
    }

    /**
     * A seat's timer starts only while it is not the owner's turn; the leaving player's seat is
     * marked as having no image.
     */
    public final void applyPlayerLeft(String player, String nextPlayer, boolean newRound) {
        session.currentPlayer = nextPlayer;
        session.newRound = newRound;
        instance.currentPlayer = nextPlayer;
        if (session.newRound) {
            session.pendingMove = false;
            session.lastPlay = null;
            session.selection = null;
        }
        // Every badge is cleared whether or not a new round starts.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].hasBadge = false;
                if (!session.ownerTurn && nextPlayer.equals(slots[i].name)) {
                    slots[i].startTimer(30);
                }
            }
        }
        for (byte i = 0; i < slots.length; i++) {
            if (player.equals(slots[i].name)) {
                slots[i].noImage = true;
            }
        }
    }

    private void setupChatBar() {
        // A new bar is made for each view, while the back and send commands are made once and
        // reused.
        chatBar = null;
        (chatBar = new TextInput("", 50, 0)).caretVisible = false;
        // The bar sits just above the soft keys, one line plus 6 pixels high; with a 320 screen,
        // 30-pixel soft keys and 16-pixel lines it starts at 248 and is 22 high.
        chatBar.setBounds(0, CanvasForm.screenHeight - App.softKeyHeight - (Fonts.height << 1) - 10, CanvasForm.screenWidth - 1, Fonts.height + 6);
        if (chatBackCommand == null) {
            chatBackCommand = new KeyCommand(Strings.backLabel(), new CloseChatBarTask(this));
        }
        chatBar.leftCommand = chatBackCommand;
        if (chatSendCommand == null) {
            chatSendCommand = new KeyCommand(Strings.sendLabel(), new SendTableChatTask(this));
        }
        chatBar.selectCommand = chatSendCommand;
    }

    private void setupStakeBar() {
        stakeBar = null;
        (stakeBar = new TextInput("", 9, 1)).caretVisible = false;
        // Same strip as the chat bar, so the two bars take the same place on screen.
        stakeBar.setBounds(0, CanvasForm.screenHeight - App.softKeyHeight - (Fonts.height << 1) - 10, CanvasForm.screenWidth - 1, Fonts.height + 6);
        if (stakeCloseCommand == null) {
            stakeCloseCommand = new KeyCommand(Strings.okLabel(), new CloseStakeBarTask(this));
        }
        stakeBar.leftCommand = stakeCloseCommand;
        if (stakeSendCommand == null) {
            stakeSendCommand = new KeyCommand(Strings.setBetLabel(), new SendStakeTask(this));
        }
        stakeBar.selectCommand = stakeSendCommand;
    }

    /**
     * Kind 0 marks the host's card, which gets the start action; any other kind gets the ready
     * action.
     */
    private void setArrangeCenterKey() {
        if (ListCanvas.userCard.kind != 0) {
            centerKey = new KeyCommand(Strings.playerActionLabel(), new ArrangeReadyTask(this));
            return;
        }
        centerKey = new KeyCommand(Strings.ownerActionLabel(), new ArrangeStartTask(this));
    }

    public static void requestLobby(int mode) {
        atTable = false;
        Protocol.requestLobby(mode, 0, lobbyName);
    }

    /**
     * The stake entry appears only for the host with no other seat, and the ready key when some
     * layout-0 seat is not yet marked.
     */
    public final void showHandTable(HandGameTable deck) {
        atTable = true;
        screenMode = 3;
        clearItems();
        chatBarOpen = false;
        addItem(deck);
        selectItem(deck);
        currentView = App.handView;
        System.gc();
        setupStakeBar();
        setupChatBar();
        commands.removeAllElements();
        backCommand = new KeyCommand(Strings.backLabel(), new HandLeaveTask(this));
        commands.addElement(chatCommand);
        commands.addElement(infoCommand);
        if (HandGameTable.ownSeat.layout == 0 && HandGameTable.seats.size() <= 1) {
            commands.addElement(stakeCommand);
        }
        commands.addElement(backCommand);
        leftKey = menuCommand;
        for (int i = 0; i < HandGameTable.seats.size(); i++) {
            PlayerSeat card;
            if (!(card = (PlayerSeat) HandGameTable.seats.elementAt(i)).marked && card.layout == 0) {
                showCommandFor(4505);
                break;
            }
        }
        System.gc();
    }

    /**
     * 4505 gives ready, 4507 find, 4509 done and 4511 reset; any other code leaves the centre key
     * unchanged.
     */
    public final void showCommandFor(int code) {
        switch (code) {
            case 4505:
                centerKey = new KeyCommand(Strings.playerActionLabel(), new HandReadyTask(this));
                return;
            case 4507:
                centerKey = new KeyCommand(Strings.findLabel(), new FindPlayableTask(this));
                return;
            case 4509:
                centerKey = new KeyCommand(Strings.doneLabel(), new NotifyDoneTask(this));
                return;
            case 4511:
                centerKey = new KeyCommand(Strings.resetLabel(), new ResetSelectionTask(this));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the clear action on the right key, or removes the right key when visible is false.
     */
    public final void setClearVisible(boolean visible) {
        if (visible) {
            rightKey = new KeyCommand(Strings.clearLabel(), new ClearBufferTask(this));
            return;
        }
        rightKey = null;
    }

    /**
     * Builds the board view like showHandTable, with the board's seats deciding the stake entry
     * and the ready key.
     */
    public final void showBoardTable(GameBoardCanvas board) {
        atTable = true;
        screenMode = 5;
        clearItems();
        chatBarOpen = false;
        addItem(board);
        selectItem(board);
        currentView = App.boardView;
        System.gc();
        setupStakeBar();
        setupChatBar();
        commands.removeAllElements();
        backCommand = new KeyCommand(Strings.backLabel(), new BoardLeaveTask(this));
        commands.addElement(chatCommand);
        commands.addElement(infoCommand);
        if (GameBoardCanvas.selectedItem.layout == 0 && GameBoardCanvas.items.size() <= 1) {
            commands.addElement(stakeCommand);
        }
        commands.addElement(backCommand);
        leftKey = menuCommand;
        for (int i = 0; i < GameBoardCanvas.items.size(); i++) {
            PlayerSeat card;
            if (!(card = (PlayerSeat) GameBoardCanvas.items.elementAt(i)).marked && card.layout == 0) {
                showBoardReadyKey(4704);
                break;
            }
        }
        System.gc();
    }

    public final void showBoardReadyKey(int code) {
        centerKey = new KeyCommand(Strings.playerActionLabel(), new BoardReadyTask(this));
    }

    /**
     * These static helpers let other classes reach the private menus, commands, grid and view.
     */
    static void refreshHeight(GameScreen screen) {
        screen.updateHeight();
    }

    static TextInput getStakeBar() {
        return stakeBar;
    }

    static ActionMenu getCommandMenu(GameScreen screen) {
        return screen.commandMenu;
    }

    static ItemGrid getItemGrid(GameScreen screen) {
        return screen.itemGrid;
    }

    /**
     * Only drops the screen's grid reference, so layoutItems and paintScrollIndicator skip the
     * grid afterwards.
     */
    static void clearItemGrid(GameScreen screen, ItemGrid grid) {
        screen.itemGrid = null;
    }

    static ActionMenu getCardTableMenu(GameScreen screen) {
        return screen.cardTableMenu;
    }

    static ActionMenu getCardGameMenu(GameScreen screen) {
        return screen.cardGameMenu;
    }

    static void setCardGameMenu(GameScreen screen, ActionMenu menu) {
        screen.cardGameMenu = menu;
    }

    static KeyCommand getChatCommand(GameScreen screen) {
        return screen.chatCommand;
    }

    static KeyCommand getInfoCommand(GameScreen screen) {
        return screen.infoCommand;
    }

    static Widget getCurrentView(GameScreen screen) {
        return screen.currentView;
    }
}
