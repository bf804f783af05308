/*
 * Runs the card-table screen of a multiplayer game. Server events arrive through public methods;
 * those that carry a room id first drop any message for another room. They then update the players
 * Vector, each player's cards, the stake and money, and the static uiState shared by all
 * instances. rebuildMenu maps uiState to the soft-key commands: 1 and 2 for the lobby, 3 for
 * revealing cards, 4 and 5 for the local player's turn as seat owner or as another player, 6 for
 * waiting, 7 for kick confirmation and 8 for round over. handleInput reads keys against that state
 * and sends draw, pass and compare requests through Protocol, and leave sends the leave request.
 * paint places up to five seats around the local player and draws their cards, timers and results.
 * initTable must run before any event handler, because each handler reads players.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TableScreen extends CanvasForm {
    /**
     * Left edge of the seat owner's three 40-pixel buttons, computed once when the class loads
     * from CanvasForm's screenWidth. On a 240-wide screen it is 120 - 65 = 55, so
     * showActionButtons places the buttons at 54, 100 and 145.
     */
    private static int ownerButtonX = (screenWidth >> 1) - 60 - 5;
    /**
     * Left edge of the two-button row shown to players who are not the seat owner. On a 240-wide
     * screen it is 120 - 43 = 77, giving buttons at 77 and 122, which spans 77 to 162.
     */
    private static int playerButtonX = (screenWidth >> 1) - 40 - 3;
    /**
     * Button row top, 22 pixels above the bottom bar, which leaves room for the 18-pixel button
     * height plus a small gap.
     */
    private static int buttonY = screenHeight - App.bottomBarHeight - 22;
    private TextButton drawButton;
    private TextButton standButton;
    private TextButton ownerDrawButton;
    private TextButton pickButton;
    private TextButton compareAllButton;
    /**
     * Position in the action-button row, turned into a button by getSelectedButton. The keys keep
     * it within 0..1 in state 5 and within 0..2 in state 4.
     */
    private int selectedButtonIndex;
    /**
     * Index into players, not a seat number, used to highlight a target while picking or kicking.
     * The keys cycle it over 1..playerCount-1, so index 0 is reached only when pick mode
     * preselects it.
     */
    public int selectedPlayerIndex;
    /**
     * Position in the local hand under the pointer image in state 3. FlipCardTask and onRelease
     * work on this card.
     */
    public int selectedCardIndex;
    private ActionMenu actionMenu;
    private Vector menuItems;
    /**
     * Static, so every TableScreen and the helper tasks (through setUiState) share one state
     * value. rebuildMenu, handleInput and paint all branch on it.
     */
    private static int uiState;
    public boolean isPicking;
    public boolean isKicking;
    /**
     * 0 between rounds and 1 once dealCards runs. It is passed to Protocol.leaveCardTable, decides
     * in onPlayerLeft whether leaving moves money, and gates the turn timer in paint.
     */
    public int roundPhase;
    /**
     * Holds TablePlayer entries in join order, and removals close the gap. paint's loop index and
     * selectedPlayerIndex refer to these positions, not to seats.
     */
    Vector players;
    private int playerCount;
    public String roomId;
    public int ownerSeat;
    /**
     * Remaining seconds of the current turn. handleInput recomputes it from turnTimeoutTotal and
     * turnStartTime while it is still positive, and paint shows it.
     */
    public int turnTimeout;
    private int turnTimeoutTotal;
    public String currentTurnPlayer;
    private long stake;
    /**
     * Static timestamps shared by all instances. turnStartTime is reset on every turn change, and
     * roundEndTime starts the five-second result display.
     */
    private static long turnStartTime;
    private static long roundEndTime;
    private TextInput chatBar;
    private TextInput stakeBar;
    /**
     * While set, handleInput passes every key to the base form so the open text bar gets it.
     */
    private boolean hasOverlay;
    /**
     * Empty enabled item that holds the focus whenever no button or text bar does. hideOverlay
     * returns the focus to it.
     */
    private final TextItem blankItem;
    /**
     * Last constructed screen, set at the end of the constructor.
     */
    public static TableScreen instance;

    public TableScreen() {
        this.selectedPlayerIndex = 1;
        this.roundPhase = 0;
        this.screenTitle = Strings.tableTitle();
        // The blank item is added and selected first so the form has a focus target before any
        // button exists.
        this.blankItem = new TextItem("");
        this.blankItem.enabled = true;
        this.addItem(this.blankItem);
        this.selectItem(this.blankItem);
        // Card images are loaded here, before paint can draw any card.
        Card.loadImages();
        // Stake entry, limited to 9 characters. It stays disabled and off the form until
        // showOverlay adds it.
        this.stakeBar = new TextInput("", 9, 1);
        this.stakeBar.setInputMode(1);
        this.stakeBar.enabled = false;
        // Placed two line heights above the bottom bar, plus 6 pixels, and one line height plus 6
        // tall. The chat bar below uses the same rectangle, so only one of them can be shown at a
        // time.
        this.stakeBar.setBounds(0, screenHeight - App.bottomBarHeight - (Fonts.LINE_HEIGHT << 1) + 6, screenWidth - 1, Fonts.LINE_HEIGHT + 6);
        this.stakeBar.selectCommand = new KeyCommand(Strings.okLabel(), new HideStakeBarTask(this));
        this.chatBar = new TextInput("", 100, 0);
        this.chatBar.enabled = false;
        this.chatBar.setBounds(0, screenHeight - App.bottomBarHeight - (Fonts.LINE_HEIGHT << 1) + 6, screenWidth - 1, Fonts.LINE_HEIGHT + 6);
        this.chatBar.selectCommand = new KeyCommand(Strings.okLabel(), new HideChatBarTask(this));
        // The chat bar gets two commands: select runs HideChatBarTask and the right key runs
        // SendChatTask.
        this.chatBar.rightCommand = new KeyCommand(Strings.closeLabel(), new SendChatTask(this));
        this.noScroll = true;
        App.initScreen();
        // Published last, so other code that reaches the screen through instance sees a fully
        // built object.
        TableScreen.instance = this;
    }

    /**
     * Replaces the whole player list with one TablePlayer per entry, each with an empty hand. It
     * then finds the seat owner by name and opens the lobby menu in state 2. ownerName must match
     * one of the playerInfos names, or the lookup on the next line yields null.
     */
    public final void initTable(final PlayerInfo[] playerInfos, final String roomId, final long stake, final String ownerName) {
        this.players = new Vector();
        this.roomId = roomId;
        this.stake = stake;
        this.playerCount = playerInfos.length;
        for (int i = 0; i < this.playerCount; ++i) {
            final TablePlayer player;
            (player = new TablePlayer(this, playerInfos[i])).cards = new Vector();
            this.players.addElement(player);
        }
        this.ownerSeat = this.getPlayerByName(ownerName).info.seat;
        TableScreen.uiState = 2;
        this.rebuildMenu();
    }

    /**
     * Appends a newly joined player marked not ready, with an empty hand, and refreshes
     * playerCount so paint loops over the new entry.
     */
    public final void addPlayer(final String room, final String name, final long money, final int imageId, final int seat) {
        if (!room.equals(this.roomId)) {
            return;
        }
        final PlayerInfo info;
        (info = new PlayerInfo()).name = name;
        info.money = money;
        info.imageId = imageId;
        info.seat = seat;
        info.ready = false;
        final TablePlayer player;
        (player = new TablePlayer(this, info)).cards = new Vector();
        this.players.addElement(player);
        this.playerCount = this.players.size();
        // Only the seat owner's screen, in the lobby states (1, 2), goes to state 2 and rebuilds its
        // menu (Kick) when someone new joins.
        if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name) && TableScreen.uiState <= 2) {
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
    }

    /**
     * Clears every hand, the finished flags and the shown results, then returns to the lobby state
     * 2 with no action buttons. The parameters are not read. Called by onPlayerLeft when the owner
     * is left alone.
     */
    public final void resetRound(final boolean b, final int n) {
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player = (TablePlayer)this.players.elementAt(i);
            player.cards.removeAllElements();
            player.info.finished = false;
            player.roundResult = 0L;
            this.roundPhase = 0;
            this.clearActionButtons();
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
    }

    /**
     * A new stake makes every non-owner player unready again, so each must confirm the new amount.
     * The owner's screen also drops back from state 1 to 2, since no longer everyone is ready.
     */
    public final void updateStake(final String room, final long stake) {
        if (!room.equals(this.roomId)) {
            return;
        }
        this.stake = stake;
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if (!(player = (TablePlayer)this.players.elementAt(i)).info.name.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
                player.info.ready = false;
                TableScreen.uiState = 2;
            }
            this.rebuildMenu();
        }
        if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
        App.getNotifier().show(String.valueOf(Strings.stakeLabel()) + stake, (Image) null, 0);
    }

    /**
     * Marks the named player ready and rebuilds the menu so the ready label follows. When that
     * makes all non-owner players ready, the owner's screen moves to state 1, where the centre key
     * starts the deal; state 8 is left untouched so a finished round keeps its next-round key.
     */
    public final void markPlayerReady(final String room, final String name) {
        if (!room.equals(this.roomId)) {
            return;
        }
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if (name.equals((player = (TablePlayer)this.players.elementAt(i)).info.name)) {
                player.info.ready = true;
                this.rebuildMenu();
            }
        }
        if (this.allPlayersReady() && ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name) && TableScreen.uiState != 8) {
            TableScreen.uiState = 1;
            this.rebuildMenu();
        }
    }

    /**
     * The owner's own ready flag is not checked. For example, an owner plus two ready players
     * gives true, and one unready player gives false. An empty list gives false.
     */
    public final boolean allPlayersReady() {
        boolean ready = true;
        for (int i = 0; i < this.players.size(); ++i) {
            if (((TablePlayer)this.players.elementAt(i)).info.seat != this.ownerSeat && !((TablePlayer)this.players.elementAt(i)).info.ready) {
                ready = false;
                break;
            }
        }
        return ready && this.players.size() > 0;
    }

    /**
     * Mirror of markPlayerReady. The owner's screen falls back to state 2 because at least one
     * player is now unready.
     */
    public final void unmarkPlayerReady(final String room, final String name) {
        if (!room.equals(this.roomId)) {
            return;
        }
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if (name.equals((player = (TablePlayer)this.players.elementAt(i)).info.name)) {
                player.info.ready = false;
                this.rebuildMenu();
            }
        }
        if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
            TableScreen.uiState = 2;
            this.rebuildMenu();
        }
    }

    /**
     * Starts a round. Every player gets two face-down cards built from the first two bytes of
     * cards, laid out 10 pixels apart, and the turn timer starts for turnPlayer. State 3 then lets
     * the local player reveal his cards, beginning at the first hidden one.
     */
    public final void dealCards(final String room, final byte[] cards, final String turnPlayer, final int seconds) {
        if (!room.equals(this.roomId)) {
            return;
        }
        // Non-owner screens pass through state 1 first; the final state set below is 3 for
        // everyone.
        if (!ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
            TableScreen.uiState = 1;
            this.rebuildMenu();
        }
        this.roundPhase = 1;
        this.currentTurnPlayer = turnPlayer;
        this.turnTimeout = seconds;
        this.turnTimeoutTotal = seconds;
        TableScreen.turnStartTime = System.currentTimeMillis();
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if ((player = (TablePlayer)this.players.elementAt(i)).info.name.equals(ContactListScreen.userName)) {
                for (int j = 0; j < 2; ++j) {
                    final Card card;
                    (card = new Card()).kind = cards[j];
                    // The card byte holds the value in its upper bits and the suit in its low two
                    // bits, e.g. 13 gives value 3 and suit 1.
                    card.value = (byte)(cards[j] >> 2);
                    // For non-negative bytes, % 4 equals the low two bits; a negative byte would
                    // give a negative suit here.
                    card.suitIndex = (byte)(cards[j] % 4);
                    card.setPosition(player.x + j * 10, player.y + (player.avatar.getHeight() >> 1));
                    // onTop is set when j reaches cards.length - 1, so with a two-byte array the
                    // second card is the top one.
                    if (j == cards.length - 1) {
                        card.onTop = true;
                    }
                    card.faceUp = false;
                    player.cards.addElement(card);
                }
            }
            else {
                // Other players' cards are dealt without their kind
                for (int j = 0; j < 2; ++j) {
                    final Card card2;
                    (card2 = new Card()).value = (byte)(cards[j] >> 2);
                    card2.suitIndex = (byte)(cards[j] % 4);
                    card2.setPosition(player.x + j * 10, player.y + (player.avatar.getHeight() >> 1));
                    if (j == cards.length - 1) {
                        card2.onTop = true;
                    }
                    card2.faceUp = false;
                    player.cards.addElement(card2);
                }
            }
        }
        TableScreen.uiState = 3;
        // Right after the deal both cards are hidden, so this gives 0.
        this.selectedCardIndex = findFirstHiddenCard(this.getPlayerByName(ContactListScreen.userName));
        this.rebuildMenu();
    }

    /**
     * Returns the index of the first face-down card, or 0 when every card is face up or the hand
     * is empty.
     */
    private static int findFirstHiddenCard(final TablePlayer player) {
        for (int i = 0; i < player.cards.size(); ++i) {
            final Card card;
            if (!(card = (Card)player.cards.elementAt(i)).faceUp) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removes the button set that matches the local player's role, the owner's three or a player's
     * two, and resets the form's selection to -1. Called before new buttons are built and whenever
     * the turn ends.
     */
    private void clearActionButtons() {
        final TablePlayer self = this.getPlayerByName(ContactListScreen.userName);
        if (self.info.seat == this.ownerSeat) {
            this.removeItem(this.ownerDrawButton);
            this.removeItem(this.pickButton);
            this.removeItem(this.compareAllButton);
        }
        else {
            this.removeItem(this.drawButton);
            this.removeItem(this.standButton);
        }
        this.selectedIndex = -1;
    }

    /**
     * When it is not the local player's turn, removes the buttons and waits in state 6. On his
     * turn it builds a fresh button row: the owner gets three buttons (state 4) and others get two
     * (state 5). The first button is selected and selectedButtonIndex is reset to 0 to match it.
     */
    public final void showActionButtons() {
        if (!ContactListScreen.userName.equals(this.currentTurnPlayer)) {
            this.clearActionButtons();
            TableScreen.uiState = 6;
            this.rebuildMenu();
        }
        final TablePlayer self;
        if ((self = this.getPlayerByName(ContactListScreen.userName)).info.name.equals(this.currentTurnPlayer)) {
            if (self.info.seat == this.ownerSeat) {
                this.ownerDrawButton = new TextButton(Strings.checkLabel(), TableScreen.ownerButtonX - 1, TableScreen.buttonY, 40, 18);
                this.pickButton = new TextButton(Strings.pickLabel(), TableScreen.ownerButtonX + 40 + 5, TableScreen.buttonY, 40, 18);
                this.compareAllButton = new TextButton(Strings.allInLabel(), TableScreen.ownerButtonX + 80 + 10, TableScreen.buttonY, 40, 18);
                this.addItem(this.ownerDrawButton);
                this.addItem(this.pickButton);
                this.addItem(this.compareAllButton);
                this.selectItem(this.ownerDrawButton);
                TableScreen.uiState = 4;
            }
            else {
                this.drawButton = new TextButton(Strings.checkLabel(), TableScreen.playerButtonX, TableScreen.buttonY, 40, 18);
                this.standButton = new TextButton(Strings.foldLabel(), TableScreen.playerButtonX + 40 + 5, TableScreen.buttonY, 40, 18);
                this.addItem(this.drawButton);
                this.addItem(this.standButton);
                this.selectItem(this.drawButton);
                TableScreen.uiState = 5;
            }
            this.selectedButtonIndex = 0;
            this.rebuildMenu();
        }
    }

    /**
     * Shows the line as a notifier message prefixed by the sender, and empties the chat bar.
     */
    public final void showChatLine(final String room, final String from, final String text) {
        if (!room.equals(this.roomId)) {
            return;
        }
        App.getNotifier().show(String.valueOf(from) + ": " + text, (Image) null, 0);
        this.chatBar.setText("");
    }

    /**
     * Appends a newly drawn card to the local player's hand, face down and offset 10 pixels per
     * card. The previous top card loses onTop, so the hand must already hold a card, because
     * elementAt(size - 1) on an empty Vector throws.
     */
    public final void addCardToPlayer(final String room, final byte kind, final String turnPlayer, final int seconds) {
        if (!room.equals(this.roomId)) {
            return;
        }
        final TablePlayer self = this.getPlayerByName(ContactListScreen.userName);
        final Card card;
        (card = new Card()).kind = kind;
        card.value = (byte)(kind >> 2);
        card.suitIndex = (byte)(kind % 4);
        card.setPosition(self.x + 10 * self.cards.size(), self.y + (self.avatar.getHeight() >> 1));
        ((Card)self.cards.elementAt(self.cards.size() - 1)).onTop = false;
        card.onTop = true;
        card.faceUp = false;
        self.cards.addElement(card);
        // If the turn moved on, the new card is turned face up and the screen waits. If it is
        // still this player's turn, state 3 lets him reveal it; for example, two shown cards plus
        // the new one put the pointer at index 2.
        if (ContactListScreen.userName.equals(this.currentTurnPlayer)) {
            if (!turnPlayer.equals(this.currentTurnPlayer)) {
                this.currentTurnPlayer = turnPlayer;
                this.turnTimeout = seconds;
                this.turnTimeoutTotal = seconds;
                TableScreen.turnStartTime = System.currentTimeMillis();
                ((Card)self.cards.elementAt(self.cards.size() - 1)).faceUp = true;
                this.showActionButtons();
                TableScreen.uiState = 6;
            }
            else {
                this.clearActionButtons();
                TableScreen.uiState = 3;
                this.selectedCardIndex = findFirstHiddenCard(this.getPlayerByName(ContactListScreen.userName));
            }
            this.rebuildMenu();
        }
    }

    /**
     * Another player drew. If that also passed the turn, the timer restarts, the local hand is
     * revealed if the turn is now his, and the buttons follow. The drawer then gets a blank
     * face-down card, since its contents are not sent.
     */
    public final void onOtherPlayerDrew(final String room, final String drawer, final String turnPlayer, final int seconds) {
        if (!room.equals(this.roomId)) {
            return;
        }
        if (!turnPlayer.equals(this.currentTurnPlayer)) {
            this.currentTurnPlayer = turnPlayer;
            this.turnTimeout = seconds;
            this.turnTimeoutTotal = seconds;
            TableScreen.turnStartTime = System.currentTimeMillis();
            this.showOwnCards(this.currentTurnPlayer);
            this.showActionButtons();
        }
        final TablePlayer player = this.getPlayerByName(drawer);
        final Card card;
        (card = new Card()).setPosition(player.x + 10 * player.cards.size(), player.y + (player.avatar.getHeight() >> 1));
        ((Card)player.cards.elementAt(player.cards.size() - 1)).onTop = false;
        card.onTop = true;
        card.faceUp = false;
        player.cards.addElement(card);
    }

    /**
     * Reveals the outgoing player's hand if that was the local player, then the incoming one's if
     * it is the local player. The timer then restarts and the buttons are rebuilt for the new
     * turn.
     */
    public final void changeTurn(final String room, final String turnPlayer, final int seconds) {
        if (!room.equals(this.roomId)) {
            return;
        }
        this.showOwnCards(this.currentTurnPlayer);
        this.currentTurnPlayer = turnPlayer;
        this.turnTimeout = seconds;
        this.turnTimeoutTotal = seconds;
        TableScreen.turnStartTime = System.currentTimeMillis();
        this.showOwnCards(this.currentTurnPlayer);
        this.showActionButtons();
    }

    /**
     * Does nothing unless name is the local user; otherwise turns every card of his hand face up.
     */
    private void showOwnCards(final String name) {
        if (!ContactListScreen.userName.equals(name)) {
            return;
        }
        final TablePlayer self = this.getPlayerByName(ContactListScreen.userName);
        for (int i = 0; i < self.cards.size(); ++i) {
            ((Card)self.cards.elementAt(i)).faceUp = true;
        }
    }

    /**
     * Drops the named player from the list without any money change; unknown names are ignored.
     */
    public final void removePlayer(final String room, final String name) {
        if (!room.equals(this.roomId)) {
            return;
        }
        final int index;
        if ((index = this.indexOfPlayer(name)) == -1) {
            return;
        }
        // The seat numbers in info.seat are kept, so positions in the list and seat ids can
        // differ after a removal.
        this.players.removeElementAt(index);
        this.playerCount = this.players.size();
    }

    /**
     * Closes the notifier only when the message concerns this room.
     */
    public final void leaveTable(final String room) {
        if (room.equals(this.roomId)) {
            App.getNotifier().dismiss();
        }
    }

    /**
     * Settles one player against the seat owner. The player is marked finished and unready either
     * way, but hands and money change only on the screens of those two. Both hands are replaced by
     * the revealed cards from the message. With stake 100, the winner gains 100 - 10 = 90 and the
     * loser pays 100.
     */
    public final void applyPayout(final String room, final byte[] ownerCards, final String name, final byte[] playerCards, final long stake, final int result) {
        if (!room.equals(this.roomId)) {
            return;
        }
        final TablePlayer player;
        if ((player = this.getPlayerByName(name)) == null) {
            return;
        }
        player.info.finished = true;
        player.info.ready = false;
        final TablePlayer owner = this.getPlayerBySeat(this.ownerSeat);
        if (ContactListScreen.userName.equals(name) || this.getPlayerBySeat(this.ownerSeat).info.name.equals(ContactListScreen.userName)) {
            if (owner != null) {
                owner.cards.removeAllElements();
                for (int i = 0; i < ownerCards.length; ++i) {
                    final Card card;
                    (card = new Card()).kind = ownerCards[i];
                    card.value = (byte)(ownerCards[i] >> 2);
                    card.suitIndex = (byte)(ownerCards[i] % 4);
                    card.setPosition(owner.x + i * 10, owner.y + (owner.avatar.getHeight() >> 1));
                    if (i == ownerCards.length - 1) {
                        card.onTop = true;
                    }
                    card.faceUp = true;
                    owner.cards.addElement(card);
                }
            }
            if (player != null) {
                player.cards.removeAllElements();
                for (int j = 0; j < playerCards.length; ++j) {
                    final Card card2;
                    (card2 = new Card()).kind = playerCards[j];
                    card2.value = (byte)(playerCards[j] >> 2);
                    card2.suitIndex = (byte)(playerCards[j] % 4);
                    card2.setPosition(player.x + j * 10, player.y + (player.avatar.getHeight() >> 1));
                    if (j == playerCards.length - 1) {
                        card2.onTop = true;
                    }
                    card2.faceUp = true;
                    player.cards.addElement(card2);
                }
            }
            // The winner receives the stake minus a tenth
            if (result == -1) {
                // Result -1 means the named player beat the seat owner, and 1 means the seat owner
                // won; other values move no money.
                owner.info.money -= stake;
                // Integer division truncates the tenth, for example stake 95 pays 95 - 9 = 86.
                player.info.money += stake - stake / 10L;
                player.roundResult = stake;
                // The signed amount is shown above each seat for five seconds after the
                // round ends.
                owner.roundResult = -stake;
            }
            else if (result == 1) {
                owner.info.money += stake - stake / 10L;
                player.info.money -= stake;
                player.roundResult = -stake;
                owner.roundResult = stake;
            }
            // Starts the five-second window in which paint shows the signed results.
            TableScreen.roundEndTime = System.currentTimeMillis();
        }
        this.checkRoundOver();
    }

    /**
     * Settles every listed player against the seat owner at once: the owner's hand is revealed,
     * then each named player's hand and money. The owner's roundResult is rewritten after each
     * entry, so it ends as the running total.
     */
    public final void applyAllPayouts(final String room, final byte[] ownerCards, final long stake, final Vector names, final Vector hands, final Vector results) {
        if (!room.equals(this.roomId)) {
            return;
        }
        final TablePlayer owner;
        if ((owner = this.getPlayerBySeat(this.ownerSeat)) != null) {
            owner.cards.removeAllElements();
            for (int i = 0; i < ownerCards.length; ++i) {
                final Card card;
                (card = new Card()).kind = ownerCards[i];
                card.value = (byte)(ownerCards[i] >> 2);
                card.suitIndex = (byte)(ownerCards[i] % 4);
                card.setPosition(owner.x + i * 10, owner.y + (owner.avatar.getHeight() >> 1));
                if (i == ownerCards.length - 1) {
                    card.onTop = true;
                }
                card.faceUp = true;
                owner.cards.addElement(card);
            }
        }
        // The three vectors are parallel: names, their card bytes and their results at
        // the same index.
        final int size = names.size();
        long ownerTotal = 0L;
        for (int j = 0; j < size; ++j) {
            final TablePlayer player;
            if ((player = this.getPlayerByName((String)names.elementAt(j))) != null) {
                player.info.finished = true;
                if (!this.getPlayerBySeat(this.ownerSeat).info.name.equals(player.info.name)) {
                    player.info.ready = false;
                }
                player.cards.removeAllElements();
                final byte[] hand = (byte[])hands.elementAt(j);
                for (int k = 0; k < hand.length; ++k) {
                    final Card card2;
                    (card2 = new Card()).kind = hand[k];
                    card2.value = (byte)(hand[k] >> 2);
                    card2.suitIndex = (byte)(hand[k] % 4);
                    card2.setPosition(player.x + k * 10, player.y + (player.avatar.getHeight() >> 1));
                    if (k == hand.length - 1) {
                        card2.onTop = true;
                    }
                    card2.faceUp = true;
                    player.cards.addElement(card2);
                }
            }
            final Integer result;
            // A result moves money only for a player still at the table; one who left has paid
            // the stake when he left.
            if ((result = (Integer)results.elementAt(j)).intValue() == -1 && player != null) {
                owner.info.money -= stake;
                player.info.money += stake - stake / 10L;
                player.roundResult = stake;
                // The owner's total sums his result across all players, e.g. two wins and one loss
                // at 50 gives +50.
                ownerTotal -= stake;
            }
            else if (result.intValue() == 1 && player != null) {
                owner.info.money += stake - stake / 10L;
                player.info.money -= stake;
                player.roundResult = -stake;
                ownerTotal += stake;
            }
            // Setting this inside the loop keeps the owner's shown result current even for a
            // single-entry list.
            owner.roundResult = ownerTotal;
            TableScreen.roundEndTime = System.currentTimeMillis();
        }
        this.checkRoundOver();
    }

    /**
     * The round ends once every non-owner player is finished. Phase returns to 0 and state 8
     * offers the next-round key. The owner's own finished flag is ignored.
     */
    private void checkRoundOver() {
        boolean allFinished = true;
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if (!(player = (TablePlayer)this.players.elementAt(i)).info.name.equals(this.getPlayerBySeat(this.ownerSeat).info.name) && !player.info.finished) {
                allFinished = false;
            }
        }
        if (allFinished) {
            this.roundPhase = 0;
            this.clearActionButtons();
            TableScreen.uiState = 8;
            this.rebuildMenu();
        }
    }

    /**
     * Rebuilds the three soft keys from uiState. The lobby states 1 and 2 also rebuild the options
     * menu, where Kick appears only for the seat owner with someone else present and Stake only
     * for the owner. States 3 to 8 keep the previous menu. Each call creates new task objects.
     */
    public final void rebuildMenu() {
        final KeyCommand kickButton = new KeyCommand("Kick", new KickTask(this));
        final KeyCommand stakeButton = new KeyCommand(Strings.stakeLabel(), new EditStakeTask(this));
        final KeyCommand leaveButton = new KeyCommand("R\u1eddi b\u00e0n", new LeaveTableTask(this));
        switch (TableScreen.uiState) {
            // State 1: everyone non-owner is ready. The owner's centre key starts the deal, and
            // other players get an empty label.
            case 1: {
                this.menuItems = new Vector();
                if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
                    if (this.players.size() > 1) {
                        this.menuItems.addElement(kickButton);
                    }
                    this.menuItems.addElement(stakeButton);
                }
                this.menuItems.addElement(leaveButton);
                this.actionMenu = new ActionMenu(this.menuItems);
                this.leftKey = new KeyCommand("Menu", new ReadyLobbyMenuTask(this));
                final TablePlayer self;
                if ((self = this.getPlayerByName(ContactListScreen.userName)).info.seat == this.ownerSeat) {
                    this.centerKey = new KeyCommand(Strings.startLabel(), new DealTask(this));
                }
                else {
                    this.centerKey = new KeyCommand("", new EmptyTask(this));
                }
                this.rightKey = new KeyCommand("Chat", new ReadyLobbyChatTask(this));
                break;
            }
            // State 2: waiting for readiness. A non-owner's centre key toggles ready, labelled
            // with the opposite of his current flag; the owner has no centre key.
            case 2: {
                this.menuItems = new Vector();
                if (ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
                    if (this.players.size() > 1) {
                        this.menuItems.addElement(kickButton);
                    }
                    this.menuItems.addElement(stakeButton);
                }
                this.menuItems.addElement(leaveButton);
                this.actionMenu = new ActionMenu(this.menuItems);
                this.leftKey = new KeyCommand("Menu", new LobbyMenuTask(this));
                if (!ContactListScreen.userName.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
                    final String readyLabel = this.getPlayerByName(ContactListScreen.userName).info.ready ? Strings.notReadyLabel() : Strings.readyLabel();
                    this.centerKey = new KeyCommand(readyLabel, new ReadyToggleTask(this, readyLabel));
                }
                else {
                    this.centerKey = null;
                }
                this.rightKey = new KeyCommand("Chat", new LobbyChatTask(this));
                break;
            }
            // State 4, owner's turn. In pick mode the centre key confirms the comparison and the
            // right key cancels it; otherwise the centre key is null so handleInput acts on the
            // selected button.
            case 4: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new OwnerTurnLeaveTask(this));
                if (this.isPicking) {
                    this.centerKey = new KeyCommand(Strings.pickLabel(), new ComparePickedTask(this));
                }
                else {
                    this.centerKey = null;
                }
                if (this.isPicking) {
                    this.rightKey = new KeyCommand(Strings.cancelPickLabel(), new CancelPickTask(this));
                }
                else {
                    this.rightKey = new KeyCommand("Chat", new OwnerTurnChatTask(this));
                }
                break;
            }
            // State 5, a player's turn: a null centre key makes handleInput act on the draw or
            // fold button.
            case 5: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new PlayerTurnLeaveTask(this));
                this.centerKey = null;
                this.rightKey = new KeyCommand("Chat", new PlayerTurnChatTask(this));
                break;
            }
            case 6: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new WaitingLeaveTask(this));
                this.centerKey = null;
                this.rightKey = new KeyCommand("Chat", new WaitingChatTask(this));
                break;
            }
            // State 3 reveals one card with the centre key or all cards with the right key.
            case 3: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new RevealLeaveTask(this));
                this.centerKey = new KeyCommand(Strings.revealLabel(), new FlipCardTask(this));
                this.rightKey = new KeyCommand(Strings.revealAllLabel(), new FlipAllTask(this));
                break;
            }
            case 7: {
                this.rightKey = new KeyCommand("", new NoopTask(this));
                this.centerKey = new KeyCommand(Strings.confirmLabel(), new ConfirmKickTask(this));
                this.leftKey = new KeyCommand(Strings.cancelLabel(), new CancelKickTask(this));
                break;
            }
            case 8: {
                this.leftKey = new KeyCommand(Strings.optionsLabel(), new RoundOverLeaveTask(this));
                this.centerKey = new KeyCommand(Strings.nextLabel(), new NextRoundTask(this));
                this.rightKey = new KeyCommand("", new NoopTask(this));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Phase 1 asks for confirmation when others are at the table and leaves at once when alone.
     * Phase 0 leaves without asking. Any other value does nothing.
     */
    public final void leave(final int phase) {
        if (phase == 1) {
            if (this.players.size() > 1) {
                App.getNotifier().show(Strings.confirmPrompt(), new ConfirmLeaveTask(this));
            }
            else {
                // Without other players the leave is sent at once; with others a confirmation is
                // asked first.
                Protocol.leaveCardTable(this.roomId, this.roundPhase);
            }
        }
        if (phase == 0) {
            Protocol.leaveCardTable(this.roomId, this.roundPhase);
        }
    }

    /**
     * Draws a player's cards in list order, so later cards overlap earlier ones.
     */
    public static void paintCards(final Graphics graphics, final TablePlayer player) {
        if (player.cards.size() > 0) {
            for (int i = 0; i < player.cards.size(); ++i) {
                ((Card)player.cards.elementAt(i)).paintCard(graphics);
            }
        }
    }

    /**
     * Drawing is clipped above the bottom bar. For each player the local seat is looked up again,
     * and the seat difference modulo 5 picks one of five fixed spots. The local player always
     * lands in case 0 at the bottom centre.
     */
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
        graphics.setClip(0, 0, screenWidth, screenHeight - App.bottomBarHeight);
        for (int i = 0; i < this.playerCount; ++i) {
            final TablePlayer player = (TablePlayer)this.players.elementAt(i);
            final int seat = player.info.seat;
            int localSeat = 0;
            for (int k = 0; k < this.players.size(); ++k) {
                final TablePlayer other;
                if (ContactListScreen.userName.equals((other = (TablePlayer)this.players.elementAt(k)).info.name)) {
                    localSeat = other.info.seat;
                }
            }
            // Seat position relative to the local player's seat
            switch ((seat - localSeat + 5) % 5) {
                case 0: {
                    player.x = (screenWidth >> 1) - 35;
                    player.y = screenHeight - screenHeight / 3;
                    break;
                }
                case 1: {
                    player.x = screenWidth - 80;
                    player.y = screenHeight - (screenHeight / 3 << 1) + 10;
                    break;
                }
                case 2: {
                    player.x = screenWidth - 80;
                    player.y = 20;
                    break;
                }
                case 3: {
                    player.x = 30;
                    player.y = 20;
                    break;
                }
                case 4: {
                    player.x = 30;
                    player.y = screenHeight - (screenHeight / 3 << 1) + 5;
                    break;
                }
                default:
                    break;
            }
            // The red frame marks the target chosen with the keys while picking or kicking.
            final int highlight = (i == this.selectedPlayerIndex && (this.isPicking || this.isKicking)) ? 1 : 0;
            graphics.drawImage(player.avatar, player.x - player.avatar.getWidth() - 3, player.y + 3, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(16777215);
            if (player.info.seat == player.table.ownerSeat) {
                Fonts.get(Fonts.FONT_MAIN).draw(Strings.hostLabel(), player.x - 5, player.y + 32, graphics);
            }
            Fonts.get(Fonts.FONT_MAIN).draw(player.info.name, player.x, player.y, graphics);
            Fonts.get(Fonts.FONT_MAIN).draw(String.valueOf(player.info.money) + "$", player.x, player.y + 10, graphics);
            graphics.setColor(16720435);
            Fonts.get(Fonts.FONT_SMALL).draw(player.info.ready ? Strings.readyLabel() : Strings.notReadyLabel(), player.x, player.y + 20, graphics);
            // The countdown is drawn only for the player whose turn it is, while seconds remain
            // and the round is running.
            if (player.info.name.equals(player.table.currentTurnPlayer) && player.table.turnTimeout > 0 && player.table.roundPhase == 1) {
                graphics.setColor(16777215);
                Fonts.get(Fonts.FONT_MAIN).draw(new StringBuffer().append(player.table.turnTimeout).toString(), player.x - player.avatar.getWidth() - 1, player.y + player.avatar.getHeight() + 5, graphics);
            }
            if (highlight != 0) {
                graphics.setColor(16711680);
                graphics.drawRect(player.x - player.avatar.getWidth() - 5, player.y - 2, 75, 45);
            }
            paintCards(graphics, player);
            // In state 3 a hand pointer sits under the selected card of the local hand, 10 pixels
            // per card index.
            if (TableScreen.uiState == 3 && player.info.name.equals(ContactListScreen.userName)) {
                graphics.drawImage(HandGameTable.loadHandImage(), player.x + player.table.selectedCardIndex * 10, player.y + player.avatar.getHeight(), 0);
            }
            // Show the round result for five seconds
            if (player.roundResult != 0L && TableScreen.uiState == 8 && 5 - (int)((System.currentTimeMillis() - TableScreen.roundEndTime) / 1000L) > 0) {
                final String result;
                if (player.roundResult > 0L) {
                    result = "+" + Math.abs(player.roundResult);
                }
                else {
                    result = "-" + Math.abs(player.roundResult);
                }
                graphics.setColor(16720435);
                Fonts.get(Fonts.FONT_SMALL).draw(result, player.x, player.y - 12, graphics);
            }
        }
        // The stake text is centred on half its width measured in the large font, slightly above
        // mid-screen.
        final String text = String.valueOf(Strings.stakeLabel()) + ":" + this.stake;
        graphics.setColor(16720435);
        Fonts.get(Fonts.FONT_SMALL).draw(text, (CanvasForm.screenWidth >> 1) - (Fonts.width(text, Fonts.FONT_LARGE) >> 1), (CanvasForm.screenHeight >> 1) - 5, graphics);
    }

    /**
     * Handles a player leaving during or between rounds. Between rounds only the owner's departure
     * closes the table. During a round, if the owner leaves he pays the full stake to every other
     * player, each receiving the stake minus a tenth. If another player leaves, he pays the owner
     * the same way and the turn passes on.
     */
    public final void onPlayerLeft(final String room, final String name, final String turnPlayer) {
        if (!room.equals(this.roomId)) {
            return;
        }
        final int index;
        if ((index = this.indexOfPlayer(name)) == -1) {
            return;
        }
        boolean dismissed = false;
        final TablePlayer owner = this.getPlayerBySeat(this.ownerSeat);
        // The leaver is the seat owner when his entry is the owner's seat (list positions and seat
        // ids differ once someone has left).
        final boolean ownerLeft = this.players.elementAt(index) == owner;
        if (this.roundPhase == 0) {
            if (ownerLeft) {
                App.getNotifier().dismiss();
                dismissed = true;
            }
        }
        else if (ownerLeft) {
            for (int i = 0; i < this.players.size(); ++i) {
                final TablePlayer player;
                if (!(player = (TablePlayer)this.players.elementAt(i)).info.name.equals(this.getPlayerBySeat(this.ownerSeat).info.name)) {
                    owner.info.money -= this.stake;
                    player.info.money += this.stake - this.stake / 10L;
                    showMoneyChange(player.info.name, true, this.stake);
                }
            }
            // size still includes the owner here, so with stake 100 and three others the owner is
            // shown -300 while each player is shown +90.
            showMoneyChange(owner.info.name, false, this.stake * (this.players.size() - 1));
            this.roundPhase = 0;
            App.getNotifier().dismiss();
            dismissed = true;
        }
        else {
            final TablePlayer leaver = this.getPlayerByName(name);
            owner.info.money += this.stake - this.stake / 10L;
            leaver.info.money -= this.stake;
            showMoneyChange(this.getPlayerBySeat(this.ownerSeat).info.name, true, this.stake);
            showMoneyChange(name, false, this.stake);
            // The turn moves on only when at least two players remain after the removal.
            if (this.players.size() > 2) {
                this.currentTurnPlayer = turnPlayer;
                TableScreen.turnStartTime = System.currentTimeMillis();
                TableScreen.uiState = 3;
                this.rebuildMenu();
            }
        }
        // Removal happens after all lookups, because getPlayerBySeat and getPlayerByName above
        // still need the leaver in the list.
        this.players.removeElementAt(index);
        this.playerCount = this.players.size();
        if (name.equals(ContactListScreen.userName) && !ownerLeft && !dismissed) {
            App.getNotifier().dismiss();
        }
        // On the owner's screen, being left alone resets the round, while a table where everyone
        // left is ready returns to state 1.
        if (owner.info.name.equals(ContactListScreen.userName)) {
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

    /**
     * Shows a signed amount in the notifier, and only when name is the local user, so every screen
     * reports just its own change.
     */
    private static void showMoneyChange(final String name, final boolean gained, final long amount) {
        if (ContactListScreen.userName.equals(name)) {
            if (gained) {
                App.getNotifier().show("+" + amount, (Image) null, 0);
            }
            else {
                App.getNotifier().show("-" + amount, (Image) null, 0);
            }
        }
    }

    /**
     * Returns the list position of the first player with this name, or -1 when none matches.
     */
    private int indexOfPlayer(final String name) {
        for (int i = 0; i < this.players.size(); ++i) {
            if (name.equals(((TablePlayer)this.players.elementAt(i)).info.name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search returning the first player in this seat, or null. Many callers chain .info
     * directly on the owner's lookup, so they expect the owner's seat to be present.
     */
    public final TablePlayer getPlayerBySeat(final int seat) {
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if (seat == (player = (TablePlayer)this.players.elementAt(i)).info.seat) {
                return player;
            }
        }
        return null;
    }

    /**
     * Linear search by name returning the first match, or null when the player is gone.
     */
    public final TablePlayer getPlayerByName(final String name) {
        for (int i = 0; i < this.players.size(); ++i) {
            final TablePlayer player;
            if (name.equals((player = (TablePlayer)this.players.elementAt(i)).info.name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Lets helper tasks switch the shared state; they call rebuildMenu themselves if the keys must
     * change.
     */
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

    /**
     * Removes the bar, disables it again and hands focus back to the blank item, so keys return to
     * the table handling.
     */
    public final void hideOverlay(final TextInput textInput) {
        this.removeItem(textInput);
        textInput.enabled = false;
        this.selectItem(this.blankItem);
        this.hasOverlay = false;
    }

    /**
     * Called after a card is revealed. Once no card in the hand is face down, the turn buttons
     * appear, or the waiting state if the turn is elsewhere.
     */
    public final void onAllCardsShown(final TablePlayer player) {
        boolean allShown = true;
        for (int i = 0; i < player.cards.size(); ++i) {
            if (!((Card)player.cards.elementAt(i)).faceUp) {
                allShown = false;
            }
        }
        if (allShown) {
            this.showActionButtons();
        }
    }

    /**
     * A touch reveals a face-down card of the local hand. Only the left 10 pixels of a card count
     * as its hit area, matching the 10-pixel overlap, so each point hits at most one card.
     */
    public final void onRelease(final int x, final int y) {
        final TablePlayer self = this.getPlayerByName(ContactListScreen.userName);
        for (int i = 0; i < self.cards.size(); ++i) {
            final Card card = (Card)self.cards.elementAt(i);
            if (x > card.x && x < card.x + 10 && y > card.y && y < card.y + Card.cardHeight && !card.faceUp) {
                this.selectedCardIndex = i;
                card.faceUp = true;
                this.onAllCardsShown(self);
            }
        }
    }

    /**
     * The timer is refreshed on every input poll, so it keeps counting even without key presses.
     * With an open text bar all keys go to the base form. Keys 14 and 15 move the selection back
     * and forward: over buttons in states 4 and 5, over cards in state 3, and over players while
     * picking or kicking. When the selection cannot move further, key 14 returns true and key 15
     * falls through to the checks below.
     */
    public final boolean handleInput(final boolean[] pressedKeys, final boolean[] heldKeys, final int[] extraKeys) {
        if (this.turnTimeout > 0) {
            // Example: total 30 and 12.5 s elapsed give 30 - 12 = 18. Once it reaches 0 or below
            // it is no longer updated.
            this.turnTimeout = this.turnTimeoutTotal - (int)((System.currentTimeMillis() - TableScreen.turnStartTime) / 1000L);
        }
        if (this.hasOverlay) {
            super.handleInput(pressedKeys, heldKeys, extraKeys);
            return false;
        }
        if (pressedKeys[14]) {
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
                if (this.isPicking || this.isKicking) {
                    // With playerCount 4 the cycle is 1, 3, 2, 1 backwards and 1, 2, 3, 1
                    // forwards; index 0 is skipped.
                    this.selectedPlayerIndex = ((this.selectedPlayerIndex > 1) ? (this.selectedPlayerIndex - 1) : (this.playerCount - 1));
                    return false;
                }
                if (this.selectedButtonIndex > 0) {
                    --this.selectedButtonIndex;
                    return false;
                }
            }
            return true;
        }
        if (pressedKeys[15]) {
            InputHandler.consume();
            if (TableScreen.uiState != 4 && TableScreen.uiState != 7) {
                if (TableScreen.uiState == 5) {
                    if (this.selectedButtonIndex <= 0) {
                        ++this.selectedButtonIndex;
                        return false;
                    }
                }
                else if (TableScreen.uiState == 3 && this.selectedCardIndex < this.getPlayerByName(ContactListScreen.userName).cards.size() - 1) {
                    ++this.selectedCardIndex;
                    return false;
                }
            }
            else {
                if (this.isPicking || this.isKicking) {
                    this.selectedPlayerIndex = ((this.selectedPlayerIndex < this.playerCount - 1) ? (this.selectedPlayerIndex + 1) : 1);
                    return false;
                }
                if (this.selectedButtonIndex < 2) {
                    ++this.selectedButtonIndex;
                    return false;
                }
            }
        }
        if (pressedKeys[18]) {
            InputHandler.consume();
            this.rightKey.action.perform();
        }
        if (pressedKeys[17]) {
            InputHandler.consume();
            this.leftKey.action.perform();
        }
        // The centre key first runs any centre command. Only when there is none does it act on the
        // selected action button, choosing the request by the button's label.
        if (pressedKeys[16]) {
            InputHandler.consume();
            if (this.centerKey != null) {
                this.centerKey.action.perform();
                return true;
            }
            if (TableScreen.uiState == 4) {
                // Entering pick mode hides the buttons and preselects a target; rebuildMenu then
                // gives the centre key the compare command and the right key the cancel command.
                if (this.getSelectedButton() == this.pickButton && !this.isPicking) {
                    this.isPicking = true;
                    // Preselect the first other player who has not finished yet
                    int firstUnfinished = 1;
                    for (int i = 0; i < this.players.size(); ++i) {
                        final TablePlayer player;
                        if (!(player = (TablePlayer)this.players.elementAt(i)).info.name.equals(this.getPlayerBySeat(this.ownerSeat).info.name) && !player.info.finished) {
                            firstUnfinished = i;
                            break;
                        }
                    }
                    this.selectedPlayerIndex = firstUnfinished;
                    this.clearActionButtons();
                    this.rebuildMenu();
                    return true;
                }
                if (!this.isPicking) {
                    // The owner's and the players' first buttons share the check label, so a label
                    // match sends a draw request for either.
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
        // Keeps the form's focused item in step with selectedButtonIndex after the keys moved it.
        if ((TableScreen.uiState == 4 || TableScreen.uiState == 5) && this.getSelectedButton() != null) {
            this.selectItem(this.getSelectedButton());
        }
        return super.handleInput(pressedKeys, heldKeys, extraKeys);
    }

    /**
     * Maps selectedButtonIndex to the button of the current turn state, or null while picking or
     * when the state has no such button.
     */
    private TextButton getSelectedButton() {
        TextButton textButton = null;
        if (this.isPicking) {
            return null;
        }
        if (this.selectedButtonIndex == 0) {
            if (TableScreen.uiState == 4) {
                textButton = this.ownerDrawButton;
            }
            else if (TableScreen.uiState == 5) {
                textButton = this.drawButton;
            }
        }
        else if (this.selectedButtonIndex == 1) {
            if (TableScreen.uiState == 4) {
                textButton = this.pickButton;
            }
            else if (TableScreen.uiState == 5) {
                textButton = this.standButton;
            }
        }
        else if (this.selectedButtonIndex == 2) {
            // Index 2 exists only for the seat owner's three-button row, so this returns its
            // third button whatever the state.
            textButton = this.compareAllButton;
        }
        return textButton;
    }

    /**
     * Package-level accessors that let the helper task classes reach the private text bars and
     * menu of a given screen.
     */
    static TextInput getStakeBar(final TableScreen screen) {
        return screen.stakeBar;
    }

    static TextInput getChatBar(final TableScreen screen) {
        return screen.chatBar;
    }

    static ActionMenu getActionMenu(final TableScreen screen) {
        return screen.actionMenu;
    }
}
