import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game screen: a lobby's grid of tables, then the table of one of the four games (card table,
 * arrange cards, hand of cards, board), one at a time.
 */
public final class MainScreen extends CanvasForm {

    public String localName;
    public static boolean loading;
    static int stateCode;
    private Record[] itemList;
    private ItemGrid itemGrid;
    public static String currentUser;
    public String[] names = new String[4];
    private long[] scores = new long[4];
    private static int savedX;
    private static int savedY;
    public String roomName;
    public long timestamp = 0L;
    public Object currentTarget;
    public boolean pending;
    public ItemCard[] slots;
    public String[] keys;
    private static TextInput sideBar;
    public static boolean queued;
    public static TextInput bottomBar;
    public static boolean inputSelected;
    public byte slotCount;
    public int[] slotSizes;
    public int[] slotLevels;
    public boolean[] slotHidden;
    public boolean[] slotLocked;
    public TableView session;
    /**
     * Turn hint lines of the card table, drawn over it by paintOverlay; the seat cards fill them
     * while the local player's turn timer runs and empty them on the others' turns.
     */
    public TextItem nameLabel = new TextItem("", 5, 2 + Fonts.lineHeight, Fonts.lineHeight);
    public TextItem titleLabel = new TextItem("", 5, 2 + (Fonts.lineHeight << 1), Fonts.lineHeight);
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
    private boolean isOwner;
    public boolean loaded;
    public boolean ready;
    public static MainScreen instance;
    public static boolean active;
    byte version;
    String[] remoteNames;
    private long[] remoteScores;
    private long[] remoteTimes;
    private byte remoteCount;
    private String[] remoteKeys;
    byte[][] remoteData;
    public boolean enabled = true;
    public boolean done;
    public int count;
    public String[] labels;
    public long[] values;
    public long lastUpdate;
    public int[] kinds;
    public static int screenMode;
    private Widget current;
    public static String serverUrl;
    public static String altServerUrl;
    public KeyCommand rankMenu;
    private Vector menuItems;
    private ActionMenu menuAdapter;
    public Vector commands;
    private ActionMenu commandAdapter;
    private KeyCommand menuCommand;
    private KeyCommand backCommand;
    private Vector subMenus;
    private ActionMenu subMenuAdapter;
    private KeyCommand infoCommand = new KeyCommand(Strings.infoLabel(), new ExitToMenuTask(this));
    private KeyCommand chatCommand = new KeyCommand("Chat", new StartRoundTask(this));
    private KeyCommand helpCommand = new KeyCommand(Strings.helpLabel(), new ShowEntryTask(this));
    private static int lastHeight = -1;
    private ActionMenu gridAdapter;
    private KeyCommand extraCommand;
    private KeyCommand bottomCommand;
    private KeyCommand sideCommand;
    private KeyCommand sideExtraCommand;
    private KeyCommand firstCommand = new KeyCommand(Strings.firstLabel(), new RestartTask(this));
    private KeyCommand secondCommand = new KeyCommand(Strings.secondLabel(), new ToggleModeTask(this));
    private KeyCommand thirdCommand = new KeyCommand(Strings.thirdLabel(), new ModeSwitchTask(this));

    /**
     * Lazy singleton; the mode only affects the title on the first call and is ignored afterwards.
     */
    public static MainScreen getInstance(int mode) {
        if (instance == null) {
            instance = new MainScreen(mode);
        }
        return instance;
    }

    /**
     * Removes the first menu entry whose label matches; if none matches, removeElement gets null
     * and the list stays the same.
     */
    public final void removeMenuItem(String itemName) {
        byte index = 0;
        KeyCommand found;
        while (true) {
            if (index >= menuItems.size()) {
                found = null;
                break;
            }
            KeyCommand item;
            if ((item = (KeyCommand) menuItems.elementAt(index)).label.equals(itemName)) {
                found = item;
                break;
            }
            index++;
        }
        menuItems.removeElement(found);
    }

    private MainScreen(int mode) {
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
        commandAdapter = new ActionMenu(commands);
        menuCommand = new KeyCommand("Menu", new ScoreDisplayTask(this));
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
        if (keyCodes[0] > 32 && loading && !queued) {
            addItem(bottomBar);
            inputSelected = true;
            selectItem(bottomBar);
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
        graphics.translate(0, CanvasForm.topMargin - scrollOffset);
        if (prompt != null) {
            prompt.paint(graphics);
        }
        // The turn hints belong to the card table's turn timers.
        if (screenMode == 1 && session != null) {
            nameLabel.paint(graphics);
            titleLabel.paint(graphics);
        }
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
        removeItem(bar);
        if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
    }

    public final void startGame(Record[] records, int mode) {
        screenMode = mode;
        inputSelected = false;
        loading = false;
        App.dialog.hide();
        enabled = true;
        session = null;
        // The array is allocated again only when the number of records changes; otherwise later
        // calls copy into the same array.
        if (itemList == null || itemList.length != records.length) {
            itemList = new Record[records.length];
        }
        int length = itemList.length;
        while (--length >= 0) {
            itemList[length] = records[length];
        }
        updateHeight();
        locked = true;
        // Must be set before the ItemGrid is built, because its constructor reads items.length.
        ItemGrid.items = itemList;
        clearItems();
        // The old widgets were just cleared, so memory is reclaimed before the new grid loads its
        // images.
        System.gc();
        itemGrid = new ItemGrid(CanvasForm.screenWidth - 3, CanvasForm.screenHeight - 3 - App.softKeyHeight, screenMode);
        addItem(itemGrid);
        selectItem(itemGrid);
        commands.removeAllElements();
        commands.addElement(thirdCommand);
        commands.addElement(secondCommand);
        commands.addElement(firstCommand);
        commands.addElement(new KeyCommand(Strings.backLabel(), new ReleaseMemoryTask(this)));
        leftKey = menuCommand;
        System.gc();
    }

    public static void openMainMenu() {
        loading = false;
        Protocol.cancelFileReceive(serverUrl);
    }

    public final void setupPlayers(byte count, String[] playerNames, long[] playerValues, int[] playerSizes) {
        loading = true;
        screenMode = 1;
        App.getScreen().hide();
        clearItems();
        inputSelected = false;
        ItemGrid.items = null;
        session = null;
        enabled = true;
        slots = null;
        byte named = 0;
        System.gc();
        initRankMenu();
        slots = new ItemCard[count];
        slotCount = count;
        slotSizes = playerSizes;
        boolean marked = false;
        // names and scores hold four entries, so more than four player names throws here.
        for (byte i = 0; i < playerNames.length; i++) {
            this.names[i] = playerNames[i];
            scores[i] = playerValues[i];
        }
        for (byte i = 0; i < count; i++) {
            slots[i] = new ItemCard();
            if (playerNames[i] != null) {
                named++;
            }
        }
        byte[] seats = new byte[count];
        byte seat = 0;
        int spare = 0;
        for (byte slot = 0; slot < count; slot++) {
            // If the current user is not found, seat stays 0 and no rotation happens.
            if (currentUser.equals(playerNames[slot])) {
                seat = slot;
                break;
            }
        }
        // Rotate the seats so that the current user takes the first slot
        for (byte slot = 0; slot < count; slot++) {
            // seats[slot] holds the player index shown in slot; with 4 seats and the user at 2,
            // the order is 2,3,0,1.
            seats[slot] = seat;
            if (seat == count - 1) {
                seat = 0;
            } else {
                seat++;
            }
            byte nameIdx = seats[slot];
            if (playerNames[nameIdx] != null) {
                if (playerNames[nameIdx].equals(localName)) {
                    slots[slot] = new ItemCard(playerNames[nameIdx], playerValues[nameIdx], slot, playerSizes[nameIdx], true);
                } else {
                    slots[slot] = new ItemCard(playerNames[nameIdx], playerValues[nameIdx], slot, playerSizes[nameIdx], false);
                }
                // The ready marks must be set before this call, with at least count entries.
                slots[slot].marked = slotLocked[nameIdx];
            }
            // Keeps the current user's card position; the deal places the card table there.
            if (currentUser.equals(slots[slot].name)) {
                savedX = slots[slot].originX;
                savedY = slots[slot].originY;
                marked = slots[slot].marked;
            }
            if (slots[slot] != null) {
                addItem(slots[slot]);
            }
        }
        if (subMenus == null) {
            subMenus = new Vector<>();
            subMenuAdapter = new ActionMenu(subMenus);
        } else {
            subMenus.removeAllElements();
        }
        // Only the local player with company gets the rank submenu, listing every slot except the
        // first.
        if (currentUser.equals(localName) && slots.length > 1) {
            menuItems.removeAllElements();
            for (byte slot = 0; slot < slots.length; slot++) {
                if (slot != 0) {
                    KeyCommand menuEntry = new KeyCommand(slots[slot].name, new ShowCardTask(this, slot));
                    menuItems.addElement(menuEntry);
                }
            }
            subMenus.addElement(rankMenu);
        }
        // The help entry is offered only when exactly one seat has a player.
        if (named == 1) {
            subMenus.addElement(helpCommand);
        }
        subMenus.addElement(chatCommand);
        subMenus.addElement(infoCommand);
        subMenus.addElement(new KeyCommand(Strings.backLabel(), new RunAdvanceTask(this)));
        leftKey = new KeyCommand("Menu", new ScoreUpdateTask(this));
        rightKey = null;
        if (currentUser.equals(localName)) {
            centerKey = new KeyCommand(Strings.ownerActionLabel(), new RefreshBoardTask(this));
        } else if (!marked) {
            centerKey = new KeyCommand(Strings.playerActionLabel(), new ClearSelectionTask(this));
        }
        current = slots[0];
        setupSideBar();
        setupBottomBar();
        selectItem(current);
        updateHeight();
        System.gc();
    }

    /**
     * The host's menu of the other players (its entries are built per view), made on first use
     * by the card table or the arrange-and-compare lobby, whichever comes first.
     */
    private void initRankMenu() {
        if (rankMenu == null) {
            menuItems = new Vector();
            menuAdapter = new ActionMenu(menuItems);
            rankMenu = new KeyCommand(Strings.rankLabel(), null);
            rankMenu.subMenu = menuAdapter;
        }
    }

    private void updateHeight() {
        // Resets the scroll target to just under the top margin only when it has changed since the
        // last reset.
        if (lastHeight != scrollTarget) {
            scrollTarget = -CanvasForm.topMargin + 2;
            lastHeight = scrollTarget;
        }
    }

    public final void showResult(byte[] data, String target, boolean owner, boolean flag) {
        session = null;
        if (bottomBar != null) {
            removeItem(bottomBar);
        }
        inputSelected = false;
        System.gc();
        session = new TableView(data);
        TableView.quickMode = flag;
        session.currentPlayer = target;
        currentTarget = target;
        if (currentUser.equals(target)) {
            isOwner = owner;
            session.ownerTurn = owner;
        }
        session.newRound = true;
        session.pendingMove = false;
        session.originX = savedX;
        // The table is anchored 8 pixels below the current user's card, as saved when the seats were set up.
        session.originY = savedY + 8;
        TableView previous = session;
        for (byte i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].clearFlags(false);
            }
        }
        done = false;
        enabled = false;
        loaded = false;
        // previous is the session made just above, so this branch always runs.
        if (previous != null) {
            previous.ownerTurn = isOwner;
            previous.moved = false;
            addItem(previous);
            selectItem(previous);
        }
        System.gc();
        rightKey = new KeyCommand(Strings.resultActionLabel(), new ResetFlagTask(this, previous));
        current = session;
        setupBottomBar();
        leftKey = new KeyCommand("Menu", new ShowMenuTask2(this));
        System.gc();
        // Starts a 30-unit timer on the target's card and returns at the first match.
        for (byte i = 0; i < instance.slotCount; i++) {
            if (instance.slots[i].name != null && instance.slots[i].name.equals(target)) {
                instance.slots[i].startTimer(30);
                return;
            }
        }
    }

    public final void showLobby(ListCanvas lobby, boolean autoStart) {
        loading = true;
        screenMode = 2;
        clearItems();
        inputSelected = false;
        addItem(lobby);
        selectItem(lobby);
        initRankMenu();
        menuItems.removeAllElements();
        current = App.lobbyView;
        System.gc();
        setupSideBar();
        setupBottomBar();
        commands.removeAllElements();
        backCommand = new KeyCommand(Strings.backLabel(), new ConfirmTaskA(this));
        for (byte i = 0; i < ListCanvas.items.size(); i++) {
            if (i != 0) {
                byte idx = i;
                ItemCard card = (ItemCard) ListCanvas.items.elementAt(i);
                KeyCommand menuEntry = new KeyCommand(card.name, new CompareCardsTask(this, idx));
                menuItems.addElement(menuEntry);
            }
        }
        commands.addElement(chatCommand);
        commands.addElement(infoCommand);
        if (ListCanvas.userCard.kind == 0 && ListCanvas.items.size() <= 1) {
            commands.addElement(helpCommand);
        }
        if (ListCanvas.userCard.kind == 0 && ListCanvas.items.size() > 1) {
            rankMenu.subMenu = menuAdapter;
            commands.addElement(rankMenu);
        }
        commands.addElement(backCommand);
        ItemCard last;
        // Offers the centre action when the user is the last card and autoStart is set, or when
        // the user's card is the lobby's first (kind 0, the host) and the lobby is not finished.
        if ((last = (ItemCard) ListCanvas.items.elementAt(ListCanvas.items.size() - 1)).name.equals(currentUser) && autoStart) {
            setupBackCommand();
        } else if (ListCanvas.userCard.kind == 0 && !ListCanvas.playing) {
            setupBackCommand();
        }
        System.gc();
    }

    public final void applyRemoteState(String playerName, int state, byte[] data, String target, boolean flag) {
        loaded = true;
        ItemCard player = new ItemCard();
        // When no slot matches, player is a fresh card, so badge and move position come from a
        // card that is not shown.
        for (byte i = 0; i < slotCount; i++) {
            if (slots[i].name != null && slots[i].name.equals(playerName)) {
                player = slots[i];
            }
        }
        session.moved = true;
        session.newRound = flag;
        session.lastPlayer = playerName;
        session.currentPlayer = target;
        currentTarget = target;
        session.lastMove = state;
        session.ownerTurn = false;
        session.highlighted = false;
        // A new round clears every badge; otherwise only the mover's badge is cleared.
        if (session.newRound) {
            session.pendingMove = false;
            for (int i = 0; i < instance.slotCount; i++) {
                slots[i].hasBadge = false;
            }
        } else {
            player.hasBadge = false;
        }
        session.applyMove(data, player.originX, player.originY);
        for (byte i = 0; i < slotCount; i++) {
            if (slots[i].name != null) {
                if (slots[i].name.equals(currentTarget)) {
                    slots[i].startTimer(30);
                } else {
                    slots[i].timing = false;
                }
            }
        }
    }

    public final void applyRemoteTurn(String player, String target, boolean flag) {
        session.newRound = flag;
        session.currentPlayer = target;
        currentTarget = target;
        session.skippedPlayer = player;
        if (session.ownerTurn) {
            session.ownerTurn = false;
        }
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
        // Only the target's timer is restarted; other players keep their timer state.
        for (byte i = 0; i < slotCount; i++) {
            if (player.equals(slots[i].name)) {
                slots[i].timing = false;
            } else if (target.equals(slots[i].name)) {
                slots[i].startTimer(30);
            }
        }
    }

    public final void applyRemoteData(String room, byte newVersion, String[] newNames, long[] newScores, long[] newTimes, byte newCount, String[] newKeys, byte[][] newData) {
        // Updates for a room other than the current one are ignored.
        if (roomName.equals(room)) {
            version = newVersion;
            remoteNames = newNames;
            remoteScores = newScores;
            remoteTimes = newTimes;
            remoteCount = newCount;
            remoteKeys = newKeys;
            for (byte i = 0; i < slotCount; i++) {
                if (slots[i] != null) {
                    slots[i].timing = false;
                    // Copies each player's money into the matching slot; a slot with no match
                    // keeps its old amount.
                    for (byte n = 0; n < newNames.length; n++) {
                        if (newNames[n].equals(slots[i].name)) {
                            slots[i].price = newTimes[n];
                            break;
                        }
                    }
                }
            }
            pending = false;
            remoteData = newData;
            session.showResults();
        }
    }
    
    public final void showScores() {
        String[] outNames = new String[remoteCount];
        long[] outPrices = new long[remoteCount];
        int[] outIds = new int[remoteCount];
        String text = new StringBuffer(String.valueOf(Strings.scoresHeader())).append("\n").toString();
        for (int i = 0; i < remoteNames.length; i++) {
            text = new StringBuffer(String.valueOf(text)).append(remoteNames[i]).append(": ").append(remoteScores[i]).append("\n").toString();
        }
        App.dialog.show(text, null, null, new KeyCommand(Strings.okLabel(), new FlushQueueTask(this)));
        int found = 0;
        for (int round = 0; round < remoteCount; round++) {
            for (int seat = 0; seat < slotCount; seat++) {
                // Only the last assignment of found is kept; the out arrays are filled but not
                // passed on by this method.
                if (found == 0 && remoteTimes[seat] < timestamp && remoteNames[seat] != null && currentUser.equals(remoteNames[seat])) {
                    found = 1;
                }
                // Puts slot data in the results' player order; a name with no matching slot leaves
                // null and zeros.
                if (slots[seat].name != null && slots[seat].name.equals(remoteKeys[round])) {
                    outNames[round] = slots[seat].name;
                    outPrices[round] = slots[seat].price;
                    outIds[round] = slots[seat].imageId;
                    break;
                }
            }
        }
        rightKey = new KeyCommand(Strings.continueLabel(), new ApplyPendingTask(this));
    }

    public final void rebuildSlots() {
        Vector remaining = new Vector<>();
        // The left-table marks and the player order are read at the same indexes, so the order
        // must be at least as long.
        for (int i = 0; i < slotHidden.length; i++) {
            if (!slotHidden[i]) {
                remaining.addElement(remoteKeys[i]);
            }
        }
        String[] keptKeys = new String[remaining.size()];
        remaining.copyInto(keptKeys);
        slots = App.createCards(keptKeys);
        count = keptKeys.length;
        // The waiting seats' arrays and the ready marks must already hold at least as many entries
        // as the kept names.
        for (int i = 0; i < keptKeys.length; i++) {
            labels[i] = instance.slots[i].name;
            values[i] = instance.slots[i].price;
            kinds[i] = instance.slots[i].imageId;
            slotLocked[i] = false;
        }
    }

    public final void applyRemoteUpdate(String player, String target, boolean flag) {
        session.currentPlayer = target;
        session.newRound = flag;
        instance.currentTarget = target;
        if (session.newRound) {
            session.pendingMove = false;
            session.lastPlay = null;
            session.selection = null;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].hasBadge = false;
                // While it is the owner's turn, no countdown is started for the target.
                if (!session.ownerTurn && target.equals(slots[i].name)) {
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

    private void setupBottomBar() {
        bottomBar = null;
        (bottomBar = new TextInput("", 50, 0)).caretVisible = false;
        // Sits two font lines plus 10 pixels above the soft keys, across the full width.
        bottomBar.setBounds(0, CanvasForm.screenHeight - App.softKeyHeight - (Fonts.height << 1) - 10, CanvasForm.screenWidth - 1, Fonts.height + 6);
        if (extraCommand == null) {
            extraCommand = new KeyCommand(Strings.backLabel(), new ResetPendingTask(this));
        }
        bottomBar.leftCommand = extraCommand;
        if (bottomCommand == null) {
            bottomCommand = new KeyCommand(Strings.sendLabel(), new SubmitByModeTask(this));
        }
        bottomBar.selectCommand = bottomCommand;
    }

    private void setupSideBar() {
        sideBar = null;
        (sideBar = new TextInput("", 9, 1)).caretVisible = false;
        sideBar.setBounds(0, CanvasForm.screenHeight - App.softKeyHeight - (Fonts.height << 1) - 10, CanvasForm.screenWidth - 1, Fonts.height + 6);
        if (sideCommand == null) {
            sideCommand = new KeyCommand(Strings.okLabel(), new ClearInputTask(this));
        }
        sideBar.leftCommand = sideCommand;
        if (sideExtraCommand == null) {
            sideExtraCommand = new KeyCommand(Strings.helpLabel(), new ParseInputTask(this));
        }
        sideBar.selectCommand = sideExtraCommand;
    }

    private void setupBackCommand() {
        if (ListCanvas.userCard.kind != 0) {
            centerKey = new KeyCommand(Strings.playerActionLabel(), new OpenDialogTask(this));
            return;
        }
        centerKey = new KeyCommand(Strings.ownerActionLabel(), new OpenDialogAltTask(this));
    }

    public static void openResult(int code) {
        loading = false;
        Protocol.requestLobby(code, 0, serverUrl);
    }

    public final void showChallenge(CardDeck deck) {
        loading = true;
        screenMode = 3;
        clearItems();
        inputSelected = false;
        addItem(deck);
        selectItem(deck);
        current = App.challengeView;
        System.gc();
        setupSideBar();
        setupBottomBar();
        commands.removeAllElements();
        backCommand = new KeyCommand(Strings.backLabel(), new ShowFinishTask(this));
        commands.addElement(chatCommand);
        commands.addElement(infoCommand);
        if (CardDeck.selectedCard.layout == 0 && CardDeck.cards.size() <= 1) {
            commands.addElement(helpCommand);
        }
        commands.addElement(backCommand);
        leftKey = menuCommand;
        for (int i = 0; i < CardDeck.cards.size(); i++) {
            ItemCard card;
            if (!(card = (ItemCard) CardDeck.cards.elementAt(i)).marked && card.layout == 0) {
                showCommandFor(4505);
                break;
            }
        }
        System.gc();
    }

    /**
     * Codes not listed leave the centre key unchanged.
     */
    public final void showCommandFor(int code) {
        switch (code) {
            case 4505:
                centerKey = new KeyCommand(Strings.playerActionLabel(), new MarkDoneTask(this));
                return;
            case 4507:
                centerKey = new KeyCommand(Strings.findLabel(), new FindPlayableTask(this));
                return;
            case 4509:
                centerKey = new KeyCommand(Strings.notifyLabel(), new NotifyDoneTask(this));
                return;
            case 4511:
                centerKey = new KeyCommand(Strings.resetLabel(), new ResetSelectionTask(this));
                break;
            default:
                break;
        }
    }

    public final void setBackVisible(boolean visible) {
        if (visible) {
            rightKey = new KeyCommand(Strings.clearLabel(), new ClearBufferTask(this));
            return;
        }
        rightKey = null;
    }

    public final void showLeaderboard(GameBoardCanvas board) {
        loading = true;
        screenMode = 5;
        clearItems();
        inputSelected = false;
        addItem(board);
        selectItem(board);
        current = App.leaderboardView;
        System.gc();
        setupSideBar();
        setupBottomBar();
        commands.removeAllElements();
        backCommand = new KeyCommand(Strings.backLabel(), new ShowResultTask(this));
        commands.addElement(chatCommand);
        commands.addElement(infoCommand);
        if (GameBoardCanvas.selectedItem.layout == 0 && GameBoardCanvas.items.size() <= 1) {
            commands.addElement(helpCommand);
        }
        commands.addElement(backCommand);
        leftKey = menuCommand;
        for (int i = 0; i < GameBoardCanvas.items.size(); i++) {
            ItemCard card;
            if (!(card = (ItemCard) GameBoardCanvas.items.elementAt(i)).marked && card.layout == 0) {
                showFallback(4704);
                break;
            }
        }
        System.gc();
    }

    /**
     * The code is ignored; the same action is always set.
     */
    public final void showFallback(int code) {
        centerKey = new KeyCommand(Strings.playerActionLabel(), new MarkResultDoneTask(this));
    }

    static void refreshHeight(MainScreen screen) {
        screen.updateHeight();
    }

    static TextInput getSideBar() {
        return sideBar;
    }

    static ActionMenu getCommandAdapter(MainScreen screen) {
        return screen.commandAdapter;
    }

    static ItemGrid getItemGrid(MainScreen screen) {
        return screen.itemGrid;
    }

    /**
     * The grid argument is ignored; only the screen's reference is cleared.
     */
    static void clearItemGrid(MainScreen screen, ItemGrid grid) {
        screen.itemGrid = null;
    }

    static ActionMenu getSubMenuAdapter(MainScreen screen) {
        return screen.subMenuAdapter;
    }

    static ActionMenu getGridAdapter(MainScreen screen) {
        return screen.gridAdapter;
    }

    static void setGridAdapter(MainScreen screen, ActionMenu adapter) {
        screen.gridAdapter = adapter;
    }

    static KeyCommand getChatCommand(MainScreen screen) {
        return screen.chatCommand;
    }

    static KeyCommand getInfoCommand(MainScreen screen) {
        return screen.infoCommand;
    }

    static Widget getCurrent(MainScreen screen) {
        return screen.current;
    }
}
