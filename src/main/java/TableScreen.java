import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TableScreen extends CanvasForm {
    /**
     * Left edge of the three-button row: three 40 px buttons with 5 px gaps span 130 px, so
     * starting 65 px left of centre keeps the row centred.
     */
    private static int tableButtonX = (screenWidth >> 1) - 60 - 5;
    /**
     * Left edge of the two-button row: two 40 px buttons with a 5 px gap span 85 px, so about 43
     * px left of centre keeps the row centred.
     */
    private static int sideButtonX = (screenWidth >> 1) - 40 - 3;
    /**
     * Action buttons sit 22 px above the bottom bar; every button shares this row and is 18 px
     * tall.
     */
    private static int buttonY = screenHeight - App.bottomBarHeight - 22;
    private TextButton leftActionButton;
    private TextButton rightActionButton;
    private TextButton firstActionButton;
    private TextButton secondActionButton;
    private TextButton thirdActionButton;
    private int selectedButtonIndex;
    public int selectedSeatIndex;
    public int selectedCardIndex;
    private ActionMenu actionMenu;
    private Vector menuItems;
    /**
     * uiState is static, so it is shared by every TableScreen; rebuildMenu and handleInput read it
     * as 1/2 lobby, 3 card reveal, 4 seat-owner turn, 5 other player's turn, 6 waiting, 7 confirm,
     * 8 round over.
     */
    private static int uiState;
    public boolean isSeated;
    public boolean isWaiting;
    public int roundPhase;
    Vector players;
    private int playerCount;
    public String roomId;
    public int localSeatId;
    public int turnTimeout;
    private int turnTimeoutTotal;
    public String currentTurnPlayer;
    private long stake;
    private static long turnStartTime;
    private static long lastMoveTime;
    private TextInput commandBar;
    private TextInput confirmBar;
    private boolean hasOverlay;
    private final TextItem chatInput;
    public static TableScreen instance;

    public TableScreen() {
        this.selectedSeatIndex = 1;
        this.roundPhase = 0;
        this.screenTitle = Strings.tableTitle();
        this.chatInput = new TextItem("");
        this.chatInput.enabled = true;
        this.addItem(this.chatInput);
        this.selectItem(this.chatInput);
        Card.loadImages();
        this.confirmBar = new TextInput("", 9, 1);
        this.confirmBar.setInputMode(1);
        this.confirmBar.enabled = false;
        this.confirmBar.setBounds(0, screenHeight - App.bottomBarHeight - (Fonts.LINE_HEIGHT << 1) + 6, screenWidth - 1, Fonts.LINE_HEIGHT + 6);
        this.confirmBar.selectCommand = new KeyCommand(Strings.okLabel(), new ReloadTask(this));
        this.commandBar = new TextInput("", 100, 0);
        this.commandBar.enabled = false;
        this.commandBar.setBounds(0, screenHeight - App.bottomBarHeight - (Fonts.LINE_HEIGHT << 1) + 6, screenWidth - 1, Fonts.LINE_HEIGHT + 6);
        this.commandBar.selectCommand = new KeyCommand(Strings.okLabel(), new LoadTask(this));
        this.commandBar.rightCommand = new KeyCommand(Strings.closeLabel(), new SaveTask(this));
        this.noScroll = true;
        App.initScreen();
        TableScreen.instance = this;
    }

    public final void initTable(final ThreadInfo[] array, final String roomId, final long stake, final String currentTurnPlayer) {
        this.players = new Vector();
        this.roomId = roomId;
        this.stake = stake;
        this.playerCount = array.length;
        for (int i = 0; i < this.playerCount; ++i) {
            final ChatEntry chatEntry;
            (chatEntry = new ChatEntry(this, array[i])).items = new Vector();
            this.players.addElement(chatEntry);
        }
        // The seat owner is given by the seat number of the named player.
        this.localSeatId = this.getPlayerById(currentTurnPlayer).info.count;
        TableScreen.uiState = 2;
        this.rebuildMenu();
    }

    public final void addPlayer(final String s, final String title, final long lastTime, final int flags, final int count) {
        if (!s.equals(this.roomId)) {
            return;
        }
        final ThreadInfo info;
        (info = new ThreadInfo()).title = title;
        info.lastTime = lastTime;
        info.flags = flags;
        info.count = count;
        info.unread = false;
        final ChatEntry chatEntry;
        (chatEntry = new ChatEntry(this, info)).items = new Vector();
        this.players.addElement(chatEntry);
        this.playerCount = this.players.size();
        // Only the seat owner's screen, in the lobby states (1, 2), goes to state 2 and rebuilds its
        // menu (Kick) when someone new joins.
        if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title) && TableScreen.uiState <= 2) {
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
    }

    /**
     * Every player's hand, finished flag and shown result are cleared; the other steps repeat once
     * per player.
     */
    public final void resetRound(final boolean b, final int n) {
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry = (ChatEntry)this.players.elementAt(i);
            chatEntry.items.removeAllElements();
            chatEntry.info.pinned = false;
            chatEntry.updated = 0L;
            this.roundPhase = 0;
            this.clearActionButtons();
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
    }

    public final void updateStake(final String s, final long stake) {
        if (!s.equals(this.roomId)) {
            return;
        }
        this.stake = stake;
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            if (!(chatEntry = (ChatEntry)this.players.elementAt(i)).info.title.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
                chatEntry.info.unread = false;
                TableScreen.uiState = 2;
            }
            this.rebuildMenu();
        }
        if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
        App.getNotifier().show(String.valueOf(Strings.stakeLabel()) + stake, (Image) null, 0);
    }

    public final void markPlayerReady(final String s, final String s2) {
        if (!s.equals(this.roomId)) {
            return;
        }
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            if (s2.equals((chatEntry = (ChatEntry)this.players.elementAt(i)).info.title)) {
                chatEntry.info.unread = true;
                this.rebuildMenu();
            }
        }
        // Readiness does not reopen the start menu after the round has ended (state 8).
        if (this.allPlayersReady() && ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title) && TableScreen.uiState != 8) {
            TableScreen.uiState = 1;
            this.rebuildMenu();
        }
    }

    public final boolean allPlayersReady() {
        boolean b = true;
        for (int i = 0; i < this.players.size(); ++i) {
            // The seat owner is not required to be ready.
            if (((ChatEntry)this.players.elementAt(i)).info.count != this.localSeatId && !((ChatEntry)this.players.elementAt(i)).info.unread) {
                b = false;
                break;
            }
        }
        // An empty table never counts as ready.
        return b && this.players.size() > 0;
    }

    public final void unmarkPlayerReady(final String s, final String s2) {
        if (!s.equals(this.roomId)) {
            return;
        }
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            if (s2.equals((chatEntry = (ChatEntry)this.players.elementAt(i)).info.title)) {
                chatEntry.info.unread = false;
                this.rebuildMenu();
            }
        }
        if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
    }

    public final void dealCards(final String s, final byte[] array, final String s2, final int n) {
        if (!s.equals(this.roomId)) {
            return;
        }
        if (!ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
            TableScreen.uiState = 1;
            this.rebuildMenu();
        }
        this.roundPhase = 1;
        this.currentTurnPlayer = s2;
        this.turnTimeout = n;
        this.turnTimeoutTotal = n;
        TableScreen.turnStartTime = System.currentTimeMillis();
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            if ((chatEntry = (ChatEntry)this.players.elementAt(i)).info.title.equals(ContactListScreen.userName)) {
                // Exactly two cards are dealt per player, so the array must hold at least two
                // bytes or this throws.
                for (int j = 0; j < 2; ++j) {
                    final Card card;
                    (card = new Card()).kind = array[j];
                    // The card byte holds the value in its upper bits and the suit in its low two
                    // bits, e.g. 13 gives value 3 and suit 1.
                    card.suit = (byte)(array[j] >> 2);
                    // For non-negative bytes, % 4 equals the low two bits; a negative byte would
                    // give a negative suit here.
                    card.rank = (byte)(array[j] % 4);
                    card.setPosition(chatEntry.index + j * 10, chatEntry.selected + (chatEntry.avatar.getHeight() >> 1));
                    // The last card is highlighted only when the array has exactly two entries,
                    // because j never goes past 1.
                    if (j == array.length - 1) {
                        card.selected = true;
                    }
                    card.faceUp = false;
                    chatEntry.items.addElement(card);
                }
            }
            else {
                // Other players' cards are dealt without their kind
                for (int j = 0; j < 2; ++j) {
                    final Card card2;
                    (card2 = new Card()).suit = (byte)(array[j] >> 2);
                    card2.rank = (byte)(array[j] % 4);
                    card2.setPosition(chatEntry.index + j * 10, chatEntry.selected + (chatEntry.avatar.getHeight() >> 1));
                    if (j == array.length - 1) {
                        card2.selected = true;
                    }
                    card2.faceUp = false;
                    chatEntry.items.addElement(card2);
                }
            }
        }
        TableScreen.uiState = 3;
        // The hand cursor starts on the first face-down card, or 0 when every card is already
        // shown.
        this.selectedCardIndex = findFirstHiddenCard(this.getPlayerById(ContactListScreen.userName));
        this.rebuildMenu();
    }

    private static int findFirstHiddenCard(final ChatEntry chatEntry) {
        for (int i = 0; i < chatEntry.items.size(); ++i) {
            final Card card;
            if (!(card = (Card)chatEntry.items.elementAt(i)).faceUp) {
                return i;
            }
        }
        // Returning 0 on an all-shown hand keeps selectedCardIndex a valid index even when nothing
        // is left to reveal.
        return 0;
    }

    private void clearActionButtons() {
        final ChatEntry playerById = this.getPlayerById(ContactListScreen.userName);
        // The seat owner gets the three-button row and everyone else the two-button row, so only
        // the matching set is removed.
        if (playerById.info.count == this.localSeatId) {
            this.removeItem(this.firstActionButton);
            this.removeItem(this.secondActionButton);
            this.removeItem(this.thirdActionButton);
        }
        else {
            this.removeItem(this.leftActionButton);
            this.removeItem(this.rightActionButton);
        }
        // Clearing the selection stops a removed button from staying focused.
        this.selectedIndex = -1;
    }

    public final void showActionButtons() {
        // When it is not the local player's turn the buttons are cleared; the following check then
        // does nothing because the titles differ.
        if (!ContactListScreen.userName.equals(this.currentTurnPlayer)) {
            this.clearActionButtons();
            TableScreen.uiState = 6;
            this.rebuildMenu();
        }
        final ChatEntry playerById;
        if ((playerById = this.getPlayerById(ContactListScreen.userName)).info.title.equals(this.currentTurnPlayer)) {
            if (playerById.info.count == this.localSeatId) {
                this.firstActionButton = new TextButton(Strings.checkLabel(), TableScreen.tableButtonX - 1, TableScreen.buttonY, 40, 18);
                this.secondActionButton = new TextButton(Strings.pickLabel(), TableScreen.tableButtonX + 40 + 5, TableScreen.buttonY, 40, 18);
                this.thirdActionButton = new TextButton(Strings.allInLabel(), TableScreen.tableButtonX + 80 + 10, TableScreen.buttonY, 40, 18);
                this.addItem(this.firstActionButton);
                this.addItem(this.secondActionButton);
                this.addItem(this.thirdActionButton);
                this.selectItem(this.firstActionButton);
                TableScreen.uiState = 4;
            }
            else {
                this.leftActionButton = new TextButton(Strings.checkLabel(), TableScreen.sideButtonX, TableScreen.buttonY, 40, 18);
                this.rightActionButton = new TextButton(Strings.foldLabel(), TableScreen.sideButtonX + 40 + 5, TableScreen.buttonY, 40, 18);
                this.addItem(this.leftActionButton);
                this.addItem(this.rightActionButton);
                this.selectItem(this.leftActionButton);
                TableScreen.uiState = 5;
            }
            // Selection restarts on the leftmost button, which matches the item selected above.
            this.selectedButtonIndex = 0;
            this.rebuildMenu();
        }
    }

    public final void showMessage(final String s, final String s2, final String s3) {
        if (!s.equals(this.roomId)) {
            return;
        }
        App.getNotifier().show(String.valueOf(s2) + ": " + s3, (Image) null, 0);
        this.commandBar.setText("");
    }

    public final void addCardToPlayer(final String s, final byte kind, final String s2, final int n) {
        if (!s.equals(this.roomId)) {
            return;
        }
        final ChatEntry playerById = this.getPlayerById(ContactListScreen.userName);
        final Card card;
        (card = new Card()).kind = kind;
        card.suit = (byte)(kind >> 2);
        card.rank = (byte)(kind % 4);
        // The new card goes 10 px right of the last one, e.g. the third card sits at index + 20.
        card.setPosition(playerById.index + 10 * playerById.items.size(), playerById.selected + (playerById.avatar.getHeight() >> 1));
        ((Card)playerById.items.elementAt(playerById.items.size() - 1)).selected = false;
        card.selected = true;
        card.faceUp = false;
        playerById.items.addElement(card);
        if (ContactListScreen.userName.equals(this.currentTurnPlayer)) {
            // A different turn player means this pick ended the local turn; the same name means
            // the local player must reveal again.
            if (!s2.equals(this.currentTurnPlayer)) {
                this.currentTurnPlayer = s2;
                this.turnTimeout = n;
                this.turnTimeoutTotal = n;
                TableScreen.turnStartTime = System.currentTimeMillis();
                ((Card)playerById.items.elementAt(playerById.items.size() - 1)).faceUp = true;
                this.showActionButtons();
                TableScreen.uiState = 6;
            }
            else {
                this.clearActionButtons();
                TableScreen.uiState = 3;
                this.selectedCardIndex = findFirstHiddenCard(this.getPlayerById(ContactListScreen.userName));
            }
            this.rebuildMenu();
        }
    }

    public final void onTurnChanged(final String s, final String currentTurnPlayer, final String currentTurnPlayer2, final int turnTimeout) {
        if (!s.equals(this.roomId)) {
            return;
        }
        // The turn state and timer reset only when the turn actually passes to someone else, so
        // repeated messages do not restart the countdown.
        if (!currentTurnPlayer2.equals(this.currentTurnPlayer)) {
            this.currentTurnPlayer = currentTurnPlayer2;
            this.turnTimeout = turnTimeout;
            this.turnTimeoutTotal = turnTimeout;
            TableScreen.turnStartTime = System.currentTimeMillis();
            this.hideOwnCards(this.currentTurnPlayer);
            this.showActionButtons();
        }
        // A face-down placeholder card is added to the player who drew; it has no kind because its
        // value is not known locally.
        final ChatEntry playerById = this.getPlayerById(currentTurnPlayer);
        final Card card;
        (card = new Card()).setPosition(playerById.index + 10 * playerById.items.size(), playerById.selected + (playerById.avatar.getHeight() >> 1));
        ((Card)playerById.items.elementAt(playerById.items.size() - 1)).selected = false;
        card.selected = true;
        card.faceUp = false;
        playerById.items.addElement(card);
    }

    public final void changeTurn(final String s, final String currentTurnPlayer, final int turnTimeout) {
        if (!s.equals(this.roomId)) {
            return;
        }
        // faceUp is set for the outgoing player too, so the local hand is shown both when the turn
        // leaves and when it arrives.
        this.hideOwnCards(this.currentTurnPlayer);
        this.currentTurnPlayer = currentTurnPlayer;
        this.turnTimeout = turnTimeout;
        this.turnTimeoutTotal = turnTimeout;
        TableScreen.turnStartTime = System.currentTimeMillis();
        this.hideOwnCards(this.currentTurnPlayer);
        this.showActionButtons();
    }

    private void hideOwnCards(final String s) {
        // Only the local player's own hand is ever turned face up here; other names are ignored.
        if (!ContactListScreen.userName.equals(s)) {
            return;
        }
        final ChatEntry playerById = this.getPlayerById(ContactListScreen.userName);
        for (int i = 0; i < playerById.items.size(); ++i) {
            ((Card)playerById.items.elementAt(i)).faceUp = true;
        }
    }

    public final void removePlayer(final String s, final String s2) {
        if (!s.equals(this.roomId)) {
            return;
        }
        final int index;
        if ((index = this.indexOfPlayer(s2)) == -1) {
            return;
        }
        // The seat numbers in info.count are kept, so positions in the list and seat ids can
        // differ after a removal.
        this.players.removeElementAt(index);
        this.playerCount = this.players.size();
    }

    public final void leaveTable(final String s) {
        if (s.equals(this.roomId)) {
            App.getNotifier().dismiss();
        }
    }

    public final void applyPayout(final String s, final byte[] array, final String s2, final byte[] array2, final long n, final int n2) {
        if (!s.equals(this.roomId)) {
            return;
        }
        final ChatEntry playerById;
        if ((playerById = this.getPlayerById(s2)) == null) {
            return;
        }
        playerById.info.pinned = true;
        playerById.info.unread = false;
        final ChatEntry playerBySeat = this.getPlayerBySeat(this.localSeatId);
        // Payouts and revealed hands apply only when the local player is one side of the showdown,
        // either the named player or the seat owner.
        if (ContactListScreen.userName.equals(s2) || this.getPlayerBySeat(this.localSeatId).info.title.equals(ContactListScreen.userName)) {
            if (playerBySeat != null) {
                playerBySeat.items.removeAllElements();
                for (int i = 0; i < array.length; ++i) {
                    final Card card;
                    (card = new Card()).kind = array[i];
                    card.suit = (byte)(array[i] >> 2);
                    card.rank = (byte)(array[i] % 4);
                    card.setPosition(playerBySeat.index + i * 10, playerBySeat.selected + (playerBySeat.avatar.getHeight() >> 1));
                    if (i == array.length - 1) {
                        card.selected = true;
                    }
                    card.faceUp = true;
                    playerBySeat.items.addElement(card);
                }
            }
            if (playerById != null) {
                playerById.items.removeAllElements();
                for (int j = 0; j < array2.length; ++j) {
                    final Card card2;
                    (card2 = new Card()).kind = array2[j];
                    card2.suit = (byte)(array2[j] >> 2);
                    card2.rank = (byte)(array2[j] % 4);
                    card2.setPosition(playerById.index + j * 10, playerById.selected + (playerById.avatar.getHeight() >> 1));
                    if (j == array2.length - 1) {
                        card2.selected = true;
                    }
                    card2.faceUp = true;
                    playerById.items.addElement(card2);
                }
            }
            // The winner receives the stake minus a tenth
            if (n2 == -1) {
                // Result -1 means the named player beat the seat owner, and 1 means the seat owner
                // won; other values move no money.
                playerBySeat.info.lastTime -= n;
                playerById.info.lastTime += n - n / 10L;
                playerById.updated = n;
                // The signed amount is shown above each seat for five seconds after the
                // round ends.
                playerBySeat.updated = -n;
            }
            else if (n2 == 1) {
                playerBySeat.info.lastTime += n - n / 10L;
                playerById.info.lastTime -= n;
                playerById.updated = -n;
                playerBySeat.updated = n;
            }
            // Starts the five-second window in which paint shows the +/- amounts.
            TableScreen.lastMoveTime = System.currentTimeMillis();
        }
        // The round ends only once every player other than the seat owner is pinned as finished.
        this.checkRoundOver();
    }

    public final void restoreState(final String s, final byte[] array, final long n, final Vector vector, final Vector vector2, final Vector vector3) {
        if (!s.equals(this.roomId)) {
            return;
        }
        final ChatEntry playerBySeat;
        if ((playerBySeat = this.getPlayerBySeat(this.localSeatId)) != null) {
            playerBySeat.items.removeAllElements();
            for (int i = 0; i < array.length; ++i) {
                final Card card;
                (card = new Card()).kind = array[i];
                card.suit = (byte)(array[i] >> 2);
                card.rank = (byte)(array[i] % 4);
                card.setPosition(playerBySeat.index + i * 10, playerBySeat.selected + (playerBySeat.avatar.getHeight() >> 1));
                if (i == array.length - 1) {
                    card.selected = true;
                }
                card.faceUp = true;
                playerBySeat.items.addElement(card);
            }
        }
        // The three vectors are parallel: names, their card bytes and their results at
        // the same index.
        final int size = vector.size();
        long n2 = 0L;
        for (int j = 0; j < size; ++j) {
            final ChatEntry playerById;
            if ((playerById = this.getPlayerById((String)vector.elementAt(j))) != null) {
                playerById.info.pinned = true;
                if (!this.getPlayerBySeat(this.localSeatId).info.title.equals(playerById.info.title)) {
                    playerById.info.unread = false;
                }
                playerById.items.removeAllElements();
                final byte[] array2 = (byte[])vector2.elementAt(j);
                for (int k = 0; k < array2.length; ++k) {
                    final Card card2;
                    (card2 = new Card()).kind = array2[k];
                    card2.suit = (byte)(array2[k] >> 2);
                    card2.rank = (byte)(array2[k] % 4);
                    card2.setPosition(playerById.index + k * 10, playerById.selected + (playerById.avatar.getHeight() >> 1));
                    if (k == array2.length - 1) {
                        card2.selected = true;
                    }
                    card2.faceUp = true;
                    playerById.items.addElement(card2);
                }
            }
            final Integer n3;
            // A result moves money only for a player still at the table; one who left has paid
            // the stake when he left.
            if ((n3 = (Integer)vector3.elementAt(j)).intValue() == -1 && playerById != null) {
                playerBySeat.info.lastTime -= n;
                playerById.info.lastTime += n - n / 10L;
                playerById.updated = n;
                // The owner's total sums his result across all players, e.g. two wins and one loss
                // at 50 gives +50.
                n2 -= n;
            }
            else if (n3.intValue() == 1 && playerById != null) {
                playerBySeat.info.lastTime += n - n / 10L;
                playerById.info.lastTime -= n;
                playerById.updated = -n;
                n2 += n;
            }
            // Writing it every pass leaves the final total after the loop.
            playerBySeat.updated = n2;
            TableScreen.lastMoveTime = System.currentTimeMillis();
        }
        this.checkRoundOver();
    }

    private void checkRoundOver() {
        boolean b = true;
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            // The seat owner is skipped; any other player not yet pinned keeps the round open.
            if (!(chatEntry = (ChatEntry)this.players.elementAt(i)).info.title.equals(this.getPlayerBySeat(this.localSeatId).info.title) && !chatEntry.info.pinned) {
                b = false;
            }
        }
        if (b) {
            this.roundPhase = 0;
            this.clearActionButtons();
            TableScreen.uiState = 8;
            this.rebuildMenu();
        }
    }

    public final void rebuildMenu() {
        final Action action = new StartTask(this);
        final KeyCommand startButton = new KeyCommand("Kick", action);
        final KeyCommand editButton = new KeyCommand(Strings.stakeLabel(), new EditTask(this));
        final KeyCommand exitButton = new KeyCommand("R\u1eddi b\u00e0n", new HomeTask(this));
        switch (TableScreen.uiState) {
            case 1: {
                this.menuItems = new Vector();
                // Only the seat owner gets Kick and stake editing; Kick also needs at least one
                // other player.
                if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
                    if (this.players.size() > 1) {
                        this.menuItems.addElement(startButton);
                    }
                    this.menuItems.addElement(editButton);
                }
                this.menuItems.addElement(exitButton);
                this.actionMenu = new ActionMenu(this.menuItems);
                this.leftKey = new KeyCommand("Menu", new SendAllTask(this));
                final ChatEntry playerById;
                // The start key is offered only to the player sitting in the owner's seat.
                if ((playerById = this.getPlayerById(ContactListScreen.userName)).info.count == this.localSeatId) {
                    this.centerKey = new KeyCommand(Strings.startLabel(), new DeleteTask(this));
                }
                else {
                    this.centerKey = new KeyCommand("", new EmptyTask(this));
                }
                this.rightKey = new KeyCommand("Chat", new ShowListTask(this));
                break;
            }
            case 2: {
                this.menuItems = new Vector();
                if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
                    if (this.players.size() > 1) {
                        this.menuItems.addElement(startButton);
                    }
                    this.menuItems.addElement(editButton);
                }
                this.menuItems.addElement(exitButton);
                this.actionMenu = new ActionMenu(this.menuItems);
                this.leftKey = new KeyCommand("Menu", new SendTask(this));
                if (!ContactListScreen.userName.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
                    // The centre key toggles readiness and shows the opposite of the current
                    // state.
                    final String s = this.getPlayerById(ContactListScreen.userName).info.unread ? Strings.notReadyLabel() : Strings.readyLabel();
                    this.centerKey = new KeyCommand(s, new CommandTask(this, s));
                }
                else {
                    // A null centre key lets the select key fall through to the button handling in
                    // handleInput.
                    this.centerKey = null;
                }
                this.rightKey = new KeyCommand("Chat", new RefreshTask(this));
                break;
            }
            case 4: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new ClearTask(this));
                if (this.isSeated) {
                    this.centerKey = new KeyCommand(Strings.pickLabel(), new OpenItemTask(this));
                }
                else {
                    this.centerKey = null;
                }
                if (this.isSeated) {
                    this.rightKey = new KeyCommand(Strings.cancelPickLabel(), new CloseTask(this));
                }
                else {
                    this.rightKey = new KeyCommand("Chat", new ShowMenuTask(this));
                }
                break;
            }
            case 5: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new RestoreTask(this));
                this.centerKey = null;
                this.rightKey = new KeyCommand("Chat", new SortTask(this));
                break;
            }
            case 6: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new ExitTask(this));
                this.centerKey = null;
                this.rightKey = new KeyCommand("Chat", new FilterTask(this));
                break;
            }
            case 3: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new ResetTask(this));
                this.centerKey = new KeyCommand(Strings.revealLabel(), new MarkReadTask(this));
                this.rightKey = new KeyCommand(Strings.revealAllLabel(), new MarkAllReadTask(this));
                break;
            }
            case 7: {
                this.rightKey = new KeyCommand("", new NoopTask(this));
                this.centerKey = new KeyCommand(Strings.confirmLabel(), new ConfirmTask(this));
                this.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelTask(this));
                break;
            }
            case 8: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new RetryTask(this));
                this.centerKey = new KeyCommand(Strings.nextLabel(), new NextTask(this));
                this.rightKey = new KeyCommand("", new NoopTask(this));
                break;
            }
            default:
                break;
        }
    }

    public final void bet(final int n) {
        if (n == 1) {
            if (this.players.size() > 1) {
                App.getNotifier().show(Strings.confirmPrompt(), new ConnectTask(this));
            }
            else {
                // Without other players the leave is sent at once; with others a confirmation is
                // asked first.
                Protocol.leaveCardTable(this.roomId, this.roundPhase);
            }
        }
        if (n == 0) {
            Protocol.leaveCardTable(this.roomId, this.roundPhase);
        }
    }

    public static void paintCards(final Graphics graphics, final ChatEntry chatEntry) {
        if (chatEntry.items.size() > 0) {
            for (int i = 0; i < chatEntry.items.size(); ++i) {
                ((Card)chatEntry.items.elementAt(i)).paintCard(graphics);
            }
        }
    }

    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight - App.bottomBarHeight);
        for (int i = 0; i < this.playerCount; ++i) {
            final ChatEntry chatEntry = (ChatEntry)this.players.elementAt(i);
            final int count = chatEntry.info.count;
            int j = 0;
            // The local player's seat is looked up again for every entry; it stays 0 if the name
            // is missing.
            for (int k = 0; k < this.players.size(); ++k) {
                final ChatEntry chatEntry2;
                if (ContactListScreen.userName.equals((chatEntry2 = (ChatEntry)this.players.elementAt(k)).info.title)) {
                    j = chatEntry2.info.count;
                }
            }
            // Seat position relative to the local player's seat
            switch ((count - j + 5) % 5) {
                case 0: {
                    chatEntry.index = (screenWidth >> 1) - 35;
                    chatEntry.selected = screenHeight - screenHeight / 3;
                    break;
                }
                case 1: {
                    chatEntry.index = screenWidth - 80;
                    chatEntry.selected = screenHeight - (screenHeight / 3 << 1) + 10;
                    break;
                }
                case 2: {
                    chatEntry.index = screenWidth - 80;
                    chatEntry.selected = 20;
                    break;
                }
                case 3: {
                    chatEntry.index = 30;
                    chatEntry.selected = 20;
                    break;
                }
                case 4: {
                    chatEntry.index = 30;
                    chatEntry.selected = screenHeight - (screenHeight / 3 << 1) + 5;
                    break;
                }
                default:
                    break;
            }
            // The seat frame is drawn only while picking a target seat.
            final int highlight = (i == this.selectedSeatIndex && (this.isSeated || this.isWaiting)) ? 1 : 0;
            graphics.drawImage(chatEntry.avatar, chatEntry.index - chatEntry.avatar.getWidth() - 3, chatEntry.selected + 3, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16777215);
            if (chatEntry.info.count == chatEntry.owner.localSeatId) {
                Fonts.get(Fonts.FONT_MAIN).draw(Strings.hostLabel(), chatEntry.index - 5, chatEntry.selected + 32, graphics);
            }
            Fonts.get(Fonts.FONT_MAIN).draw(chatEntry.info.title, chatEntry.index, chatEntry.selected, graphics);
            Fonts.get(Fonts.FONT_MAIN).draw(String.valueOf(chatEntry.info.lastTime) + "$", chatEntry.index, chatEntry.selected + 10, graphics);
            graphics.setColor(16720435);
            Fonts.get(Fonts.FONT_SMALL).draw(chatEntry.info.unread ? Strings.readyLabel() : Strings.notReadyLabel(), chatEntry.index, chatEntry.selected + 20, graphics);
            // The countdown shows only during play and only for the player whose turn it is.
            if (chatEntry.info.title.equals(chatEntry.owner.currentTurnPlayer) && chatEntry.owner.turnTimeout > 0 && chatEntry.owner.roundPhase == 1) {
                graphics.setColor(16777215);
                Fonts.get(Fonts.FONT_MAIN).draw(new StringBuffer().append(chatEntry.owner.turnTimeout).toString(), chatEntry.index - chatEntry.avatar.getWidth() - 1, chatEntry.selected + chatEntry.avatar.getHeight() + 5, graphics);
            }
            if (highlight != 0) {
                graphics.setColor(16711680);
                graphics.drawRect(chatEntry.index - chatEntry.avatar.getWidth() - 5, chatEntry.selected - 2, 75, 45);
            }
            paintCards(graphics, chatEntry);
            if (TableScreen.uiState == 3 && chatEntry.info.title.equals(ContactListScreen.userName)) {
                graphics.drawImage(CardDeck.loadHandImage(), chatEntry.index + chatEntry.owner.selectedCardIndex * 10, chatEntry.selected + chatEntry.avatar.getHeight(), 0);
            }
            // Show the round result for five seconds
            if (chatEntry.updated != 0L && TableScreen.uiState == 8 && 5 - (int)((System.currentTimeMillis() - TableScreen.lastMoveTime) / 1000L) > 0) {
                final String s;
                if (chatEntry.updated > 0L) {
                    s = "+" + Math.abs(chatEntry.updated);
                }
                else {
                    s = "-" + Math.abs(chatEntry.updated);
                }
                graphics.setColor(16720435);
                Fonts.get(Fonts.FONT_SMALL).draw(s, chatEntry.index, chatEntry.selected - 12, graphics);
            }
        }
        final String text = String.valueOf(Strings.stakeLabel()) + ":" + this.stake;
        graphics.setColor(16720435);
        // The text is centred using its width in the large font but drawn in the small font.
        Fonts.get(Fonts.FONT_SMALL).draw(text, (CanvasForm.screenWidth >> 1) - (Fonts.width(text, Fonts.FONT_LARGE) >> 1), (CanvasForm.screenHeight >> 1) - 5, graphics);
    }

    public final void onTurnChangedAll(final String s, final String s2, final String currentTurnPlayer) {
        if (!s.equals(this.roomId)) {
            return;
        }
        final int index;
        if ((index = this.indexOfPlayer(s2)) == -1) {
            return;
        }
        boolean dismissed = false;
        final ChatEntry playerBySeat = this.getPlayerBySeat(this.localSeatId);
        // The leaver is the seat owner when his entry is the owner's seat (list positions and seat
        // ids differ once someone has left).
        final boolean ownerLeft = this.players.elementAt(index) == playerBySeat;
        if (this.roundPhase == 0) {
            if (ownerLeft) {
                App.getNotifier().dismiss();
                dismissed = true;
            }
        }
        else if (ownerLeft) {
            for (int i = 0; i < this.players.size(); ++i) {
                final ChatEntry chatEntry;
                if (!(chatEntry = (ChatEntry)this.players.elementAt(i)).info.title.equals(this.getPlayerBySeat(this.localSeatId).info.title)) {
                    // When the seat owner leaves mid-round, each other player is paid the stake
                    // minus a tenth out of the owner's balance.
                    playerBySeat.info.lastTime -= this.stake;
                    chatEntry.info.lastTime += this.stake - this.stake / 10L;
                    changeNotice(chatEntry.info.title, true, this.stake);
                }
            }
            // The owner's notice is the stake times the number of other players, e.g. 3 others
            // at 50 gives -150.
            changeNotice(playerBySeat.info.title, false, this.stake * (this.players.size() - 1));
            this.roundPhase = 0;
            App.getNotifier().dismiss();
            dismissed = true;
        }
        else {
            final ChatEntry playerById = this.getPlayerById(s2);
            // A player leaving mid-round forfeits the stake to the seat owner, who keeps nine
            // tenths.
            playerBySeat.info.lastTime += this.stake - this.stake / 10L;
            playerById.info.lastTime -= this.stake;
            changeNotice(this.getPlayerBySeat(this.localSeatId).info.title, true, this.stake);
            changeNotice(s2, false, this.stake);
            // With only two players the round cannot go on, so the turn is not passed.
            if (this.players.size() > 2) {
                this.currentTurnPlayer = currentTurnPlayer;
                TableScreen.turnStartTime = System.currentTimeMillis();
                TableScreen.uiState = 3;
                this.rebuildMenu();
            }
        }
        // Removal comes after the payouts, because they still look the leaving player up.
        this.players.removeElementAt(index);
        this.playerCount = this.players.size();
        if (s2.equals(ContactListScreen.userName) && !ownerLeft && !dismissed) {
            App.getNotifier().dismiss();
        }
        if (playerBySeat.info.title.equals(ContactListScreen.userName)) {
            // When the owner is left alone the round is reset to the lobby.
            if (this.players.size() == 1) {
                this.resetRound(true, 2);
                return;
            }
            if (this.allPlayersReady()) {
                TableScreen.uiState = 1;
                this.rebuildMenu();
            }
        }
    }

    private static void changeNotice(final String s, final boolean b, final long n) {
        if (ContactListScreen.userName.equals(s)) {
            if (b) {
                App.getNotifier().show("+" + n, (Image) null, 0);
            }
            else {
                App.getNotifier().show("-" + n, (Image) null, 0);
            }
        }
    }

    private int indexOfPlayer(final String s) {
        for (int i = 0; i < this.players.size(); ++i) {
            if (s.equals(((ChatEntry)this.players.elementAt(i)).info.title)) {
                return i;
            }
        }
        return -1;
    }

    public final ChatEntry getPlayerBySeat(final int n) {
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            if (n == (chatEntry = (ChatEntry)this.players.elementAt(i)).info.count) {
                return chatEntry;
            }
        }
        return null;
    }

    public final ChatEntry getPlayerById(final String s) {
        for (int i = 0; i < this.players.size(); ++i) {
            final ChatEntry chatEntry;
            if (s.equals((chatEntry = (ChatEntry)this.players.elementAt(i)).info.title)) {
                return chatEntry;
            }
        }
        return null;
    }

    public static void setUiState(final int uiState) {
        TableScreen.uiState = uiState;
    }

    public final void showOverlay(final TextInput textInput) {
        // The bars are built disabled (hideOverlay disables them again), and only an enabled
        // widget can take the focus.
        textInput.enabled = true;
        this.addItem(textInput);
        this.selectItem(textInput);
        this.hasOverlay = true;
    }

    public final void hideOverlay(final TextInput textInput) {
        this.removeItem(textInput);
        textInput.enabled = false;
        this.selectItem(this.chatInput);
        this.hasOverlay = false;
    }

    public final void onAllCardsShown(final ChatEntry chatEntry) {
        boolean b = true;
        for (int i = 0; i < chatEntry.items.size(); ++i) {
            if (!((Card)chatEntry.items.elementAt(i)).faceUp) {
                b = false;
            }
        }
        if (b) {
            this.showActionButtons();
        }
    }

    public final void onRelease(final int n, final int n2) {
        final ChatEntry playerById = this.getPlayerById(ContactListScreen.userName);
        for (int i = 0; i < playerById.items.size(); ++i) {
            final Card card = (Card)playerById.items.elementAt(i);
            // A tap hits a card only inside its visible 10 px strip, and only a face-down card is
            // turned.
            if (n > card.x && n < card.x + 10 && n2 > card.y && n2 < card.y + Card.offsetY && !card.faceUp) {
                this.selectedCardIndex = i;
                card.faceUp = true;
                // Once the last card is turned the turn's action buttons appear.
                this.onAllCardsShown(playerById);
            }
        }
    }

    public final boolean handleInput(final boolean[] array, final boolean[] array2, final int[] array3) {
        // The countdown is rebuilt from the turn start time each frame instead of being
        // decremented, so frame rate does not change it; it stops updating once it reaches 0.
        if (this.turnTimeout > 0) {
            this.turnTimeout = this.turnTimeoutTotal - (int)((System.currentTimeMillis() - TableScreen.turnStartTime) / 1000L);
        }
        // An open text input takes all keys while it is shown.
        if (this.hasOverlay) {
            super.handleInput(array, array2, array3);
            return false;
        }
        if (array[14]) {
            InputHandler.consume();
            if (TableScreen.uiState != 4 && TableScreen.uiState != 7) {
                if (TableScreen.uiState == 5) {
                    if (this.selectedButtonIndex > 0) {
                        --this.selectedButtonIndex;
                        return false;
                    }
                }
                else if (TableScreen.uiState == 3 && this.selectedCardIndex > 0) {
                    --this.selectedCardIndex;
                    return false;
                }
            }
            else {
                if (this.isSeated || this.isWaiting) {
                    // Seat selection wraps and skips index 0, e.g. with 4 players it goes 1 → 3.
                    this.selectedSeatIndex = ((this.selectedSeatIndex > 1) ? (this.selectedSeatIndex - 1) : (this.playerCount - 1));
                    return false;
                }
                if (this.selectedButtonIndex > 0) {
                    --this.selectedButtonIndex;
                    return false;
                }
            }
            return true;
        }
        if (array[15]) {
            InputHandler.consume();
            if (TableScreen.uiState != 4 && TableScreen.uiState != 7) {
                if (TableScreen.uiState == 5) {
                    // Only two buttons exist in state 5, so moving right is allowed from index 0
                    // only.
                    if (this.selectedButtonIndex <= 0) {
                        ++this.selectedButtonIndex;
                        return false;
                    }
                }
                else if (TableScreen.uiState == 3 && this.selectedCardIndex < this.getPlayerById(ContactListScreen.userName).items.size() - 1) {
                    ++this.selectedCardIndex;
                    return false;
                }
            }
            else {
                if (this.isSeated || this.isWaiting) {
                    this.selectedSeatIndex = ((this.selectedSeatIndex < this.playerCount - 1) ? (this.selectedSeatIndex + 1) : 1);
                    return false;
                }
                // In state 4 there are three buttons, so the index stays in 0..2.
                if (this.selectedButtonIndex < 2) {
                    ++this.selectedButtonIndex;
                    return false;
                }
            }
        }
        if (array[18]) {
            InputHandler.consume();
            this.rightKey.action.perform();
        }
        if (array[17]) {
            InputHandler.consume();
            this.leftKey.action.perform();
        }
        if (array[16]) {
            InputHandler.consume();
            // A centre key, when present, takes the select key before any button is handled.
            if (this.centerKey != null) {
                this.centerKey.action.perform();
                return true;
            }
            if (TableScreen.uiState == 4) {
                // Choosing the pick button switches to seat selection instead of sending an
                // action.
                if (this.getSelectedButton() == this.secondActionButton && !this.isSeated) {
                    this.isSeated = true;
                    // Preselect the first other player who has not finished yet
                    int selectedSeatIndex = 1;
                    for (int i = 0; i < this.players.size(); ++i) {
                        final ChatEntry chatEntry;
                        if (!(chatEntry = (ChatEntry)this.players.elementAt(i)).info.title.equals(this.getPlayerBySeat(this.localSeatId).info.title) && !chatEntry.info.pinned) {
                            selectedSeatIndex = i;
                            break;
                        }
                    }
                    // Defaults to 1 when every other player has already finished.
                    this.selectedSeatIndex = selectedSeatIndex;
                    this.clearActionButtons();
                    this.rebuildMenu();
                    return true;
                }
                if (!this.isSeated) {
                    if (this.getSelectedButton().label.equals(Strings.checkLabel())) {
                        Protocol.drawCard(this.roomId);
                    }
                    else if (this.getSelectedButton().label.equals(Strings.allInLabel())) {
                        Protocol.compareWithAll(this.roomId);
                    }
                }
            }
            else if (TableScreen.uiState == 5) {
                if (this.getSelectedButton().label.equals(Strings.checkLabel())) {
                    Protocol.drawCard(this.roomId);
                }
                else if (this.getSelectedButton().label.equals(Strings.foldLabel())) {
                    Protocol.passCardTableTurn(this.roomId);
                }
            }
        }
        // Keeps the widget focus in step with selectedButtonIndex after arrow keys.
        if ((TableScreen.uiState == 4 || TableScreen.uiState == 5) && this.getSelectedButton() != null) {
            this.selectItem(this.getSelectedButton());
        }
        return super.handleInput(array, array2, array3);
    }

    private TextButton getSelectedButton() {
        TextButton textButton = null;
        // No action button is selected while a seat is being picked.
        if (this.isSeated) {
            return null;
        }
        if (this.selectedButtonIndex == 0) {
            if (TableScreen.uiState == 4) {
                textButton = this.firstActionButton;
            }
            else if (TableScreen.uiState == 5) {
                textButton = this.leftActionButton;
            }
        }
        else if (this.selectedButtonIndex == 1) {
            if (TableScreen.uiState == 4) {
                textButton = this.secondActionButton;
            }
            else if (TableScreen.uiState == 5) {
                textButton = this.rightActionButton;
            }
        }
        else if (this.selectedButtonIndex == 2) {
            // Index 2 exists only for the seat owner's three-button row, so this returns its
            // third button whatever the state.
            textButton = this.thirdActionButton;
        }
        return textButton;
    }

    static TextInput getConfirmBar(final TableScreen tableScreen) {
        return tableScreen.confirmBar;
    }

    static TextInput getCommandBar(final TableScreen tableScreen) {
        return tableScreen.commandBar;
    }

    static ActionMenu getActionMenu(final TableScreen tableScreen) {
        return tableScreen.actionMenu;
    }
}
