import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The table of the turn-based card game (GameScreen mode 1): the local player's hand under his
 * seat, the last play in the middle (moving there from its player's seat), and, once the game is
 * over, the cards the others still held. On his turn the player raises cards with up (down
 * lowers them all), moves along the hand with left and right and plays the raised cards with
 * fire; Pass is the screen's right key. GameScreen writes the turn state into the fields below
 * as the server's moves come in.
 */
public final class TableView extends PlayerView {
    /** Width and height of a card as drawn on the table (the compact card). */
    private static final int CARD_W = 21;
    private static final int CARD_H = 30;
    /** Largest step between the cards of a row. */
    private static final int STEP = 15;
    /** Frames a play takes to move from its player's seat to the middle. */
    private static final int MOVE_FRAMES = 6;

    /** Table option sent with the deal. */
    public static boolean quickMode;
    /** Whose turn it is. */
    public String currentPlayer;
    /** The local player opens the game. */
    public boolean ownerTurn;
    /** A new round: the table was cleared and the next play leads. */
    public boolean newRound;
    /** The last play is still moving from its player's seat to the middle. */
    public boolean pendingMove;
    /** Where the hand is drawn: under the local player's seat. */
    public int originX;
    public int originY;
    /** A play has been made since the deal. */
    public boolean moved;
    /** Who made the last play, and the server's number for it (sent back with the next play). */
    public String lastPlayer;
    public int lastMove;
    /** The last play is the local player's own; it is framed. */
    public boolean highlighted;
    /** Who passed last. */
    public String skippedPlayer;
    /** Cards of the last play, shown in the middle; null while the table is clear. */
    public Vector lastPlay;
    /** The hand's cards the player raised for his next play; null when none is raised. */
    public Vector selection;
    /** The local player has played or passed on this turn; cleared once the turn moves on. */
    public boolean acted;

    /**
     * The local player's hand, kept sorted by card byte. Cards leave it only when his own play is
     * applied.
     */
    private final Vector hand = new Vector();
    /**
     * Index into hand, kept inside it, or 0 once the hand is empty.
     */
    private int cursor;
    /**
     * Counts from 0 up to MOVE_FRAMES while a play moves in from fromX, fromY.
     */
    private int moveFrame;
    private int fromX;
    private int fromY;
    /** The game is over: the others' remaining cards are shown. */
    private boolean results;

    /**
     * data holds the dealt hand, one card byte each (face value << 2 plus suit); it is shown
     * sorted.
     */
    public TableView(byte[] data) {
        Card.loadImages();
        for (int i = 0; i < data.length; i++) {
            Card card = newCard(data[i]);
            int at = hand.size();
            // Steps back only past larger bytes, so equal bytes keep their dealt order. As a byte
            // is value << 2 plus suit, this sorts by value, then suit.
            while (at > 0 && ((Card) hand.elementAt(at - 1)).kind > card.kind) {
                at--;
            }
            hand.insertElementAt(card, at);
        }
        // Plays are allowed from the deal; showResults sets busy again.
        busy = false;
        // Below the top of the content so selecting the table leaves the screen's scroll alone.
        setBounds(0, 20, CanvasForm.screenWidth, CanvasForm.screenHeight - 20);
    }

    private static Card newCard(byte kind) {
        Card card = new Card();
        card.kind = kind;
        // Byte 42 gives value 10 and suit 2. A negative byte gives a negative suit, which paintRow
        // draws as a blank card.
        card.value = (byte) (kind >> 2);
        card.suitIndex = (byte) (kind % 4);
        card.faceUp = true;
        return card;
    }

    private boolean myTurn() {
        // With no current user it is never the local player's turn.
        return GameScreen.currentUser != null && GameScreen.currentUser.equals(currentPlayer);
    }

    private boolean raised(Card card) {
        return selection != null && selection.contains(card);
    }

    /**
     * A play reached the table: its cards move from (x, y), the player's seat, to the middle. The
     * local player's own play leaves his hand.
     */
    public final void applyMove(byte[] data, int x, int y) {
        lastPlay = new Vector();
        for (int i = 0; i < data.length; i++) {
            lastPlay.addElement(newCard(data[i]));
        }
        fromX = x;
        fromY = y;
        moveFrame = 0;
        pendingMove = true;
        // Each byte removes one matching card. Repeated bytes remove one card each, and a byte not
        // in the hand removes nothing.
        if (GameScreen.currentUser != null && GameScreen.currentUser.equals(lastPlayer)) {
            for (int i = 0; i < data.length; i++) {
                for (int j = 0; j < hand.size(); j++) {
                    if (((Card) hand.elementAt(j)).kind == data[i]) {
                        hand.removeElementAt(j);
                        break;
                    }
                }
            }
            selection = null;
            // pending clears here, when the play comes back, so the next play can be sent.
            pending = false;
            highlighted = true;
            // Keeps the cursor on the last card left; an empty hand leaves it at 0.
            if (cursor > hand.size() - 1) {
                cursor = hand.size() > 0 ? hand.size() - 1 : 0;
            }
        }
    }

    /**
     * The game is over: the others' remaining cards (GameScreen.resultHands, by resultNames) are
     * shown and the scores dialog opens; plays stop until the player goes on.
     */
    public final void showResults() {
        // busy makes play return at once, so no play goes out after the game is over.
        busy = true;
        results = true;
        pendingMove = false;
        selection = null;
        GameScreen.instance.showScores();
    }

    /** Sends the raised cards as the local player's play, once per turn. */
    private void play() {
        if (busy || pending || acted || !myTurn() || selection == null || selection.size() == 0) {
            return;
        }
        byte[] kinds = new byte[selection.size()];
        int n = 0;
        // In hand order, which is sorted.
        for (int i = 0; i < hand.size(); i++) {
            Card card = (Card) hand.elementAt(i);
            if (raised(card)) {
                kinds[n++] = card.kind;
            }
        }
        // acted blocks a second play on this turn; pending blocks one until the play comes back.
        pending = true;
        acted = true;
        Protocol.playCardRoomCards(GameScreen.instance.roomName, GameScreen.currentUser, lastMove, kinds);
    }

    public final boolean handleKey(int key) {
        switch (key) {
            // Left and right stop at the ends of the hand without wrapping. False means the key
            // was used here; default returns true to pass it on.
            case 14:
                if (cursor > 0) {
                    cursor--;
                }
                return false;
            case 15:
                if (cursor < hand.size() - 1) {
                    cursor++;
                }
                return false;
            case 12:
                // A second up on a raised card lowers it again.
                if (cursor < hand.size()) {
                    Card card = (Card) hand.elementAt(cursor);
                    if (selection == null) {
                        selection = new Vector();
                    }
                    if (selection.contains(card)) {
                        selection.removeElement(card);
                    } else {
                        selection.addElement(card);
                    }
                }
                return false;
            case 13:
                selection = null;
                return false;
            case 16:
                // Fire always stays here during the game, so the lobby's centre key does not run.
                play();
                return false;
            default:
                return true;
        }
    }

    public final void tick() {
        // One frame per tick; after MOVE_FRAMES ticks the play rests in the middle.
        if (pendingMove && ++moveFrame >= MOVE_FRAMES) {
            pendingMove = false;
        }
        // Cleared on every tick off turn, so each new turn starts with acted false.
        if (!myTurn()) {
            acted = false;
        }
    }

    public final boolean allowsKey(int key) {
        return key == 14 || key == 15;
    }

    /** Draws a row of face-up cards from (x, y); a byte that is no card is left out. */
    private static void paintRow(Graphics g, Vector cards, int x, int y, int step, TableView lifted) {
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            // Only the hand passes itself as lifted, so raised cards stand 8 pixels higher.
            int lift = lifted != null && lifted.raised(card) ? 8 : 0;
            card.setPosition(x + i * step, y - lift);
            // Faces exist for values 3 to 15 and the four suits.
            if (card.value >= 3 && card.value <= 15 && card.suitIndex >= 0) {
                card.paintCompact(g);
            } else {
                g.setColor(0xFFFFFF);
                g.fillRect(card.x, card.y, CARD_W, CARD_H);
                g.setColor(0);
                g.drawRect(card.x, card.y, CARD_W, CARD_H);
            }
        }
    }

    /**
     * 10 cards in 166 pixels give (166 - 21) / 9 = 16, capped to 15. 13 cards in 60 give 3, raised
     * to 4, so cards overlap but stay apart.
     */
    private static int stepFor(int count, int room) {
        if (count < 2) {
            return STEP;
        }
        int step = (room - CARD_W) / (count - 1);
        return step < STEP ? (step < 4 ? 4 : step) : STEP;
    }

    public final void paint(Graphics g) {
        int width = CanvasForm.screenWidth;
        if (lastPlay != null && lastPlay.size() > 0) {
            int step = stepFor(lastPlay.size(), width - 20);
            // Shift binds after the minus, so this is (width - row width) / 2. Width 176, three
            // cards at step 15: (176 - 51) >> 1 = 62.
            int x = width - ((lastPlay.size() - 1) * step + CARD_W) >> 1;
            int y = (CanvasForm.screenHeight >> 1) - CARD_H;
            if (pendingMove) {
                // Straight line from the seat. Frame 3 of 6 puts the play halfway.
                x = fromX + (x - fromX) * moveFrame / MOVE_FRAMES;
                y = fromY + (y - fromY) * moveFrame / MOVE_FRAMES;
            }
            paintRow(g, lastPlay, x, y, step, null);
            // The frame and the name wait until the play has arrived.
            if (highlighted && !pendingMove) {
                g.setColor(0xFF2233);
                g.drawRect(x - 2, y - 2, (lastPlay.size() - 1) * step + CARD_W + 4, CARD_H + 4);
            }
            if (moved && lastPlayer != null && !pendingMove) {
                g.setColor(0xFFFFFF);
                Fonts.get(Fonts.small).drawString(lastPlayer, x, y + CARD_H + 3, g);
            }
        }
        if (hand.size() > 0) {
            int step = stepFor(hand.size(), width - 10);
            int x = width - ((hand.size() - 1) * step + CARD_W) >> 1;
            paintRow(g, hand, x, originY, step, this);
            if (isFocused() && cursor < hand.size()) {
                Card card = (Card) hand.elementAt(cursor);
                // Red while the local player may still act; green otherwise.
                g.setColor(myTurn() && !acted ? 0xFF0000 : 0x00AA00);
                g.drawRect(card.x - 1, card.y - 1, CARD_W + 1, CARD_H + 1);
            }
        }
        if (results) {
            paintResults(g);
        }
    }

    /** The others' remaining cards, one row under each seat, kept on screen. */
    private static void paintResults(Graphics g) {
        GameScreen screen = GameScreen.instance;
        // Nothing is drawn until GameScreen has filled all three.
        if (screen.resultHands == null || screen.resultNames == null || screen.slots == null) {
            return;
        }
        for (int i = 0; i < screen.resultNames.length && i < screen.resultHands.length; i++) {
            String name = screen.resultNames[i];
            // The local player's own cards are already drawn as his hand.
            if (name == null || name.equals(GameScreen.currentUser) || screen.resultHands[i] == null) {
                continue;
            }
            for (int s = 0; s < screen.slots.length; s++) {
                PlayerSeat seat = screen.slots[s];
                if (seat == null || !name.equals(seat.name)) {
                    continue;
                }
                Vector cards = new Vector();
                for (int k = 0; k < screen.resultHands[i].length; k++) {
                    cards.addElement(newCard(screen.resultHands[i][k]));
                }
                // Fixed step: 10 cards make a row 9 * 8 + 21 = 93 pixels wide.
                int step = 8;
                int rowWidth = (cards.size() - 1) * step + CARD_W;
                int x = seat.originX - (rowWidth >> 1);
                // Kept on screen. A row wider than the screen is pinned at 0, and its right end
                // runs off.
                if (x + rowWidth > CanvasForm.screenWidth) {
                    x = CanvasForm.screenWidth - rowWidth;
                }
                if (x < 0) {
                    x = 0;
                }
                paintRow(g, cards, x, seat.originY + 12, step, null);
                // Only the first seat with this name gets the row.
                break;
            }
        }
    }
}
