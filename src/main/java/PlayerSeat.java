/*
 * Draws one player's place at a card or board table: avatar, shortened name, money, hints, a timed
 * smiley bubble and up to three rows of tiles. The five-argument constructor fixes originX/originY
 * for paint. The no-argument constructor leaves the seat unpositioned until setLayoutPreset or
 * setBodyLayout sets bodyX/bodyY, which paintCard, paintStack and paintSimple need; setSideLayout
 * then picks where the rows start and which way they run. Tiles arrive as raw bytes through
 * loadTiles and are drawn by drawTileList. startTimer and tick drive paint's 30-second clock,
 * while paintStack derives its own from startSec and HandGameTable.countdown.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerSeat extends Widget {

    /**
     * Grid cell sizes for setLayoutPreset: the screen width less 30 split into eight columns and
     * the play height into four rows, set once in the static block.
     */
    private static int cellW;
    private static int cellH;
    /**
     * Set only by the five-argument constructor; when true, paint captions this seat with the
     * owned label while nothing is pending.
     */
    private boolean ownedByPlayer;
    /**
     * Anchor for drawing the icon at originX/originY: 6 (VCENTER | LEFT) for even layout indexes,
     * 20 (TOP | LEFT) for odd ones.
     */
    private int imageAnchor;
    /**
     * Image that paint draws; set to the status icon at index 5 when imageId is -1, otherwise
     * fetched again from ImageCache on every paint.
     */
    private Image icon;
    /**
     * Name as cut by shortName, computed once in the five-argument constructor for paint; drawBody
     * cuts name again on each call instead.
     */
    private String shortName;
    private String detail = "";
    public String name;
    public int imageId;
    public String caption;
    public boolean marked;
    private boolean pending;
    public boolean disabled;
    /**
     * Icon position read only by paint; the positioned paint methods use bodyX/bodyY instead.
     */
    public int originX;
    public int originY;
    public long money;
    /**
     * Where drawBody writes the name; drawCount writes the money one text line below it.
     */
    private int labelX;
    private int labelY;
    public boolean dirty;
    public boolean ready;
    public boolean open;
    public boolean flagged;
    public String message;
    public byte msgStart;
    /**
     * Seat placement index, set by the constructor, setBodyLayout and setSideLayout; paintCard
     * always draws the top row of layout 0, and paint gives the turn hints to seats outside
     * layouts 1 to 3.
     */
    public byte layout;
    /**
     * Start of the top tile row, the only row drawTileList lifts for playable or highlighted
     * cards; midX/midY and bottomX/bottomY start the other two rows.
     */
    public int topX;
    public int topY;
    private int midX;
    private int midY;
    private int bottomX;
    private int bottomY;
    /**
     * False until setLayoutPreset or setBodyLayout runs; paintCard, paintStack and paintSimple
     * draw nothing while it is false.
     */
    private boolean positioned;
    /**
     * Direction code handed to drawTileList: 1 runs right, 2 down, 3 left and 4 up; setSideLayout
     * sets it.
     */
    public int side = 1;
    /**
     * Top-left corner of the 138px area drawDetails paints, centred horizontally and raised 20px
     * above the vertical centre.
     */
    public static int centerX;
    public static int centerY;
    /**
     * While true the paint methods show the smiley bubble; drawSelector clears it three seconds
     * after tipStart, and frame picks the 18px smiley column.
     */
    public boolean showTip;
    public byte tipStart;
    public int frame;
    /**
     * Avatar position for the positioned paint methods; labels, hints and some tile rows are
     * placed relative to it.
     */
    public int bodyX;
    public int bodyY;
    public int secondsLeft;
    /**
     * Scratch values of paintStack: the start that centres each row along the side the seat faces.
     */
    private int topOffset;
    private int midOffset;
    private int bottomOffset;
    /**
     * True from startTimer until tick computes exactly zero seconds left; paint draws timerRemain
     * while it holds.
     */
    boolean timing;
    public byte kind;
    /**
     * Seconds left on the hand-game turn clock, recomputed by paintStack from startSec; the clock
     * shows only while this is above zero.
     */
    public long timeLeft;
    public boolean noImage;
    public long bet;
    public long startSec;
    public long chips;
    public long actionAmount;
    public boolean folded;
    public long callAmount;
    private long elapsedSec;
    /**
     * State of startTimer and tick: the start in milliseconds, a 30-second duration, and the whole
     * seconds left that paint draws.
     */
    private long timerStart;
    private long timerDuration;
    private int timerRemain;
    public long winnings;
    public long lastActionTime;
    public int handRank;
    public boolean hidden;
    /**
     * The bytes the latest loadTiles call decoded.
     */
    public byte[] rawTiles;
    public Vector topTiles;
    public Vector midTiles;
    public Vector bottomTiles;
    public int lastAction;
    public String positionLabel;
    public boolean hasBadge;
    private boolean busy;
    /**
     * Grid that drawDetails passes to Card.paintGrid.
     */
    public int[][] shape;
    /**
     * Line shown at the seat during board play (mode 5) where the ready/host hint shows before it.
     */
    public String indicator = "";
    
    
    static {
        // Shifts bind looser than subtraction, so a 240px-wide screen gives cellW (240 - 30) >> 3
        // = 26 and centerX (240 - 138) >> 1 = 51.
        cellW = CanvasForm.screenWidth - 30 >> 3;
        cellH = CanvasForm.screenHeight - 30 - CanvasForm.barHeight - App.titleBarHeight >> 2;
        PlayerSeat.centerX = CanvasForm.screenWidth - 138 >> 1;
        PlayerSeat.centerY = (CanvasForm.screenHeight - 138 >> 1) - 20;
    }
    
    
    
    /**
     * Used for seated players; the position stays unset until a layout method sets
     * positioned, so the paint methods draw nothing before that.
     */
    public PlayerSeat() {
        // name and every position stay unset here, so paint returns at once and the positioned
        // paint methods wait for a layout call.
        this.caption = "";
        this.busy = false;
        this.ready = false;
        this.open = false;
        this.dirty = false;
        this.noImage = false;
        this.topTiles = new Vector();
        this.midTiles = new Vector();
        this.bottomTiles = new Vector();
        // Both constructors load the board images before the seat can be painted.
        CaroBoardScreen.loadImages();
    }
    
    
    public PlayerSeat(final String name, final long money, final int layoutIndex, final int imageId, final boolean ownedByPlayer) {
        this.caption = "";
        this.noImage = false;
        this.ownedByPlayer = ownedByPlayer;
        // A null name becomes empty, so shortName and paint can work on it.
        if (name == null) {
            this.name = "";
        }
        else {
            this.name = name;
        }
        this.imageId = imageId;
        this.money = money;
        this.layout = (byte)layoutIndex;
        // imageId -1 means no picture: the status icon at index 5 is used, and paint keeps it
        // instead of asking ImageCache.
        if (this.imageId == -1) {
            this.icon = FriendList.statusIcons[5];
        }
        // labelHeight is the larger of 32 and two text lines; with lineHeight 14, 28 is less than
        // 32, so 32 is used.
        final int labelHeight = (32 > Fonts.lineHeight << 1) ? 32 : (Fonts.lineHeight << 1);
        // y leaves the label and 45px below the icon; a 320px screen, 20px title bar and
        // labelHeight 32 give 320 - 20 - 40 - 32 - 5 = 223.
        final int y = CanvasForm.screenHeight - App.titleBarHeight - 40 - labelHeight - 5;
        // Even indexes sit just left of the vertical centre line, 0 at the bottom and 2 at the
        // top; odd indexes sit half-way down, 1 at the right and 3 at x 10.
        if (layoutIndex % 2 == 0) {
            this.originX = (CanvasForm.screenWidth >> 1) - 10;
            this.imageAnchor = 6;
            this.originY = ((layoutIndex == 0) ? y : Fonts.lineHeight);
        }
        else {
            this.originY = y >> 1;
            this.imageAnchor = 20;
            // Layout 1 leaves room at the right edge for a money line as wide as "100000 " plus
            // the currency name.
            this.originX = ((layoutIndex == 1) ? (CanvasForm.screenWidth - Fonts.stringWidth(new StringBuffer("100000 ").append(currencyName()).toString(), Fonts.smallFont)) : 10);
        }
        this.shortName = this.shortName();
        CaroBoardScreen.loadImages();
    }
    
    
  
    /**
     * Replaces the contents of the row with one Card per raw byte; the bytes are also kept in
     * rawTiles. For kind 13: value 3, suit 1 (13/4 and 13%4).
     */
    public final void loadTiles(final byte[] rawTiles, final Vector row) {
        this.rawTiles = rawTiles;
        // The row is emptied first, so a second call replaces its cards rather than adding to
        // them.
        row.removeAllElements();
        for (int i = 0; i < this.rawTiles.length; ++i) {
            Card card;
            (card = new Card()).kind = rawTiles[i];
            // Java division truncates toward zero, so a negative byte such as -5 gives value -1
            // and suit -1.
            card.value = (byte)(rawTiles[i] / 4);
            card.suitIndex = (byte)(rawTiles[i] % 4);
            card.enabled = true;
            row.addElement(card);
        }
    }
    
    /**
     * Removes the first card in vector whose kind equals card's and stops there; later cards of
     * that kind stay, and a list with no match is left as it was.
     */
    public static void removeTile(final Vector vector, final Card card) {
        for (byte b = 0; b < vector.size(); ++b) {
            final Card obj;
            if ((obj = (Card)vector.elementAt(b)).kind == card.kind) {
                vector.removeElement(obj);
                return;
            }
        }
    }
    
    private String shortName() {
        // Names over six characters keep their first six plus "...", so "abcdefgh" becomes
        // "abcdef..."; a six-character name is shown whole.
        if (this.name.length() > 6) {
            return new StringBuffer(String.valueOf(this.name.substring(0, 6))).append("...").toString();
        }
        return this.name;
    }
    
    
    
    
    /**
     * Places the avatar on the cellW by cellH grid: preset 0 at column 4 row 4, 1 at (7, 3), 2 at
     * (7, 1), 3 at column 4 near the top, 4 at (1, 1) and 5 at (1, 3). Each puts topX one card
     * width less 20px before the avatar. Any preset above 5 marks the seat positioned but leaves
     * its coordinates as they were.
     */
    public final void setLayoutPreset(final byte preset) {
        this.positioned = true;
        if (preset == 0) {
            this.bodyX = PlayerSeat.cellW << 2;
            this.bodyY = PlayerSeat.cellH << 2;
            this.labelX = this.bodyX + 30;
            // The label sits two text lines above the bottom of a 30px avatar, so the name and the
            // money line drawn below it end level with the avatar's lower edge.
            this.labelY = this.bodyY + 30 - (Fonts.lineHeight << 1);
            this.topX = this.bodyX - Card.cardWidth + 20;
            this.topY = this.bodyY - Card.cardHeight;
            return;
        }
        if (preset == 1) {
            this.bodyX = 7 * PlayerSeat.cellW;
            this.bodyY = 3 * PlayerSeat.cellH;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
            this.topX = this.bodyX - Card.cardWidth + 20;
            this.topY = this.bodyY - Card.cardHeight;
            return;
        }
        if (preset == 2) {
            this.bodyX = 7 * PlayerSeat.cellW;
            this.bodyY = PlayerSeat.cellH;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
            this.topX = this.bodyX - Card.cardWidth + 20;
            this.topY = this.bodyY - Card.cardHeight;
            return;
        }
        if (preset == 3) {
            this.bodyX = PlayerSeat.cellW << 2;
            this.bodyY = 0 - App.titleBarHeight + Fonts.lineHeight;
            this.labelX = this.bodyX + 30;
            this.labelY = this.bodyY;
            this.topX = this.bodyX - Card.cardWidth + 20;
            // Only the top seat's row hangs below its avatar (a card height less 20px); the other
            // presets put the row a card height above.
            this.topY = this.bodyY + Card.cardHeight - 20;
            return;
        }
        if (preset == 4) {
            this.bodyX = PlayerSeat.cellW;
            this.bodyY = PlayerSeat.cellH;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
            this.topX = this.bodyX - Card.cardWidth + 20;
            this.topY = this.bodyY - Card.cardHeight;
            return;
        }
        if (preset == 5) {
            this.bodyX = PlayerSeat.cellW;
            this.bodyY = 3 * PlayerSeat.cellH;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
            this.topX = this.bodyX - Card.cardWidth + 20;
            this.topY = this.bodyY - Card.cardHeight;
        }
    }
    
    /**
     * Places the avatar for the seat going round the table: 0 bottom, 1 right, 2 top, 3 left. Values
     * above 3 set only positioned and layout.
     */
    public final void setBodyLayout(final byte seat) {
        this.positioned = true;
        this.layout = seat;
        // Seat 0 keeps 50px plus the bar and title heights clear at the bottom and writes its
        // label 30px right of the avatar; seats 1 to 3 write it 30px below.
        if (seat == 0) {
            this.bodyX = CanvasForm.screenWidth / 2 - 20;
            this.bodyY = CanvasForm.screenHeight - 50 - CanvasForm.barHeight - App.titleBarHeight;
            this.labelX = this.bodyX + 30;
            this.labelY = this.bodyY;
            return;
        }
        if (seat == 1) {
            this.bodyX = CanvasForm.screenWidth - 50;
            this.bodyY = CanvasForm.screenHeight / 2 - 20 - CanvasForm.barHeight - App.titleBarHeight;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
            return;
        }
        if (seat == 2) {
            this.bodyX = CanvasForm.screenWidth / 2 - 20;
            this.bodyY = 0;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
            return;
        }
        if (seat == 3) {
            this.bodyX = 20;
            this.bodyY = CanvasForm.screenHeight / 2 - 20 - CanvasForm.barHeight - App.titleBarHeight;
            this.labelX = this.bodyX;
            this.labelY = this.bodyY + 30;
        }
    }
    
    /**
     * Sets where the tile rows start and which way they run, side 1 to 4 for layouts 0, 1, 2 and
     * any other value; the middle and bottom rows sit 40px and 20px from the top row toward the
     * table's centre. It does not set positioned, so a body layout must still run, and layout 2
     * reads bodyY, so its body must be placed first.
     */
    public final void setSideLayout(final byte layout) {
        this.layout = layout;
        if (layout == 0) {
            // (w - 160) >> 1 centres a 160px span; a 240px screen starts the row at 40.
            this.topX = CanvasForm.screenWidth - 160 >> 1;
            this.topY = CanvasForm.screenHeight - 30 - CanvasForm.barHeight - App.titleBarHeight;
            this.midY = this.topY - 40;
            this.bottomY = this.topY - 20;
            this.side = 1;
            return;
        }
        if (layout == 1) {
            this.topX = CanvasForm.screenWidth - 20;
            // A 214px span is centred vertically, then the bar and title heights are taken off.
            this.topY = (CanvasForm.screenHeight - 214 >> 1) - CanvasForm.barHeight - App.titleBarHeight;
            this.midX = this.topX - 40;
            this.bottomX = this.topX - 20;
            this.side = 2;
            return;
        }
        if (layout == 2) {
            // Side 3 runs leftward, so the first card starts one card width in from the right end
            // of the centred 160px span.
            this.topX = CanvasForm.screenWidth - (CanvasForm.screenWidth - 160 >> 1) - Card.cardWidth;
            this.topY = this.bodyY - 5 - CanvasForm.barHeight - App.titleBarHeight;
            this.midY = this.topY + 40;
            this.bottomY = this.topY + 20;
            this.side = 3;
            return;
        }
        this.topX = -20;
        // Side 4 runs upward, so the first card starts one card height above the bottom end of the
        // centred 214px span.
        this.topY = CanvasForm.screenHeight - (CanvasForm.screenHeight - 214 >> 1) - Card.cardHeight - CanvasForm.barHeight - App.titleBarHeight;
        this.midX = this.topX + 40;
        this.bottomX = this.topX + 20;
        this.side = 4;
    }

    /**
     * Positioned paint: avatar and name, owner or marked hint, then the top row left to right
     * without lifting, only when open or for layout 0, then money and the bubble if showTip.
     */
    public final void paintCard(final Graphics graphics) {
        if (!this.positioned) {
            return;
        }
        this.drawBody(graphics);
        this.drawHint(graphics);
        if (this.open || this.layout == 0) {
            drawTileList(graphics, this.topTiles, 1,
                    this.topX, this.topY, false);
        }
        this.drawCount(graphics);
        if (this.showTip) {
            this.drawSelector(graphics, this.bodyX, this.bodyY - 5);
        }
    }
    
    /**
     * Paints one seat: its rows run in the given direction (side), and the seat index chooses label
     * placement and row centring.
     */
    public final void paintStack(final Graphics graphics, final int side, final byte seat) {
        if (!this.positioned) {
            return;
        }
        if (!HandGameTable.inputEnabled) {
            this.drawHint(graphics);
        }
        // The clock shows for the player named in HandGameTable.turnName while hands are shown;
        // with countdown 20 and startSec 5 seconds ago, timeLeft becomes 15, and once it reaches 0
        // this branch stops updating it.
        if (this.name.equals(HandGameTable.turnName) && HandGameTable.showHand && this.timeLeft > 0L) {
            this.elapsedSec = System.currentTimeMillis() / 1000L - this.startSec;
            this.timeLeft = HandGameTable.countdown - this.elapsedSec;
            this.drawLabel(graphics, seat, String.valueOf(this.timeLeft), 0);
        }
        this.drawBody(graphics);
        this.drawCount(graphics);
        // centre each row of tiles along the side the seat faces
        if (seat == 0 || seat == 2) {
            // A row of n tiles spans (n - 1) * 15 + 40 px; 5 tiles on a 240px screen span 100, so
            // the row starts at (240 - 100) >> 1 = 70. Side seats use a 20px step along the
            // height.
            this.topOffset = (CanvasForm.screenWidth - ((this.topTiles.size() - 1) * 15 + 40) >> 1);
            this.midOffset = (CanvasForm.screenWidth - ((this.midTiles.size() - 1) * 15 + 40) >> 1);
            this.bottomOffset = (CanvasForm.screenWidth - ((this.bottomTiles.size() - 1) * 15 + 40) >> 1);
        }
        else {
            this.topOffset = (CanvasForm.screenHeight - ((this.topTiles.size() - 1) * 20 + 40) >> 1);
            this.midOffset = (CanvasForm.screenHeight - ((this.midTiles.size() - 1) * 20 + 40) >> 1);
            this.bottomOffset = (CanvasForm.screenHeight - ((this.bottomTiles.size() - 1) * 20 + 40) >> 1);
        }
        if (seat == 0) {
            this.topX = this.topOffset;
             // Middle and bottom rows move only when they hold cards, while the top row's start is
             // always set.
             if (this.midTiles.size() > 0) {
                 this.midX = this.midOffset;
             }
             if (this.bottomTiles.size() > 0) {
                 this.bottomX = this.bottomOffset;
             }
        }
        else if (seat == 1) {
            // Side seats take off the bar and title heights, as setSideLayout does, so rows stay
            // inside the table area.
            this.topY = this.topOffset - CanvasForm.barHeight - App.titleBarHeight;
             if (this.midTiles.size() > 0) {
                 this.midY = this.midOffset - CanvasForm.barHeight - App.titleBarHeight;
             }
             if (this.bottomTiles.size() > 0) {
                 this.bottomY = this.bottomOffset - CanvasForm.barHeight - App.titleBarHeight;
             }
        }
        else if (seat == 2) {
            // Seats 2 and 3 run backward (sides 3 and 4), so the first tile goes at the mirrored
            // end, one card size in from it.
            this.topX = CanvasForm.screenWidth - this.topOffset - Card.cardWidth;
             if (this.midTiles.size() > 0) {
                 this.midX = CanvasForm.screenWidth - this.midOffset - Card.cardWidth;
             }
             if (this.bottomTiles.size() > 0) {
                 this.bottomX = CanvasForm.screenWidth - this.bottomOffset - Card.cardWidth;
             }
        }
        else if (seat == 3) {
            this.topY = CanvasForm.screenHeight - this.topOffset - Card.cardHeight - CanvasForm.barHeight - App.titleBarHeight;
             if (this.midTiles.size() > 0) {
                 this.midY = CanvasForm.screenHeight - this.midOffset - Card.cardHeight - CanvasForm.barHeight - App.titleBarHeight;
             }
             if (this.bottomTiles.size() > 0) {
                 this.bottomY = CanvasForm.screenHeight - this.bottomOffset - Card.cardHeight - CanvasForm.barHeight - App.titleBarHeight;
             }
        }
        
        // Middle and bottom rows are painted first, so the top row, the only one drawn with lifted
        // cards, overlaps them.
        if (this.midTiles.size() > 0) {
            drawTileList(graphics, this.midTiles, side, this.midX, this.midY, false);
        }
        if (this.bottomTiles.size() > 0) {
            drawTileList(graphics, this.bottomTiles, side, this.bottomX, this.bottomY, false);
        }
        if (this.topTiles.size() > 0) {
            drawTileList(graphics, this.topTiles, side, this.topX, this.topY, true);
        }
        
        // the message is shown for three seconds after msgStart
        if (this.message != null) {
            if (3 - (byte)(System.currentTimeMillis() / 1000L - this.msgStart) > 0) {
                this.drawLabel(graphics, seat, this.message, 1);
            }
            else {
                // Clearing message makes later frames skip the time check until a new message is
                // set.
                this.message = null;
            }
        }
        if (this.showTip) {
            this.drawSelector(graphics, this.bodyX, this.bodyY - 5);
        }
    }
    
    /**
     * Draws a speech bubble with a smiley frame above (x, y); once three seconds have passed it
     * clears showTip instead.
     */
    public final void drawSelector(final Graphics graphics, final int x, final int y) {
        // the bubble is shown for three seconds after tipStart
        if (3 - (byte)(System.currentTimeMillis() / 1000L - this.tipStart) > 0) {
            final int bubbleY = y - 10;
            graphics.setColor(23808);
            // Outlines the bubble, draws its tail, then fills the 25px face over the tail's top so
            // the two join; the smiley is the 18px column at frame * 18 of SmileyText.smileyImage.
            graphics.drawRoundRect(x - 4, bubbleY - 4, 26, 26, 5, 5);
            graphics.setColor(16777181);
            graphics.fillTriangle(x - 3, bubbleY - 3, x + 10, bubbleY + 30, x + 13, bubbleY - 3);
            graphics.setColor(23808);
            graphics.drawLine(x - 3, bubbleY - 3, x + 10, bubbleY + 30);
            graphics.drawLine(x + 10, bubbleY + 30, x + 13, bubbleY - 3);
            graphics.setColor(16777181);
            graphics.fillRoundRect(x - 3, bubbleY - 3, 25, 25, 5, 5);
            graphics.drawRegion(SmileyText.smileyImage, this.frame * 18, 0, 18, 18, 0, x, bubbleY, Graphics.TOP | Graphics.LEFT);
            // Leaves colour 0 set for the caller.
            graphics.setColor(0);
            return;
        }
        this.showTip = false;
    }
    
    /**
     * Positioned paint for board play: avatar, name and money always; the hint and the bubble only
     * while GameBoardCanvas.isPlaying is false.
     */
    public final void paintSimple(final Graphics graphics) {
        if (!this.positioned) {
            return;
        }
        this.drawBody(graphics);
        this.drawCount(graphics);
        if (!GameBoardCanvas.isPlaying) {
            this.drawHint(graphics);
            if (this.showTip) {
                this.drawSelector(graphics, this.bodyX, this.bodyY - 5);
            }
        }
    }
    
    private void drawCount(final Graphics graphics) {
        graphics.setColor(16777215);
        // Writes the money one text line below the name that drawBody puts at labelX/labelY.
        Fonts.getFont(Fonts.valueFont).drawString(String.valueOf(this.money), this.labelX, this.labelY + Fonts.lineHeight, graphics);
    }
    
    /**
     * Tiles step 15px horizontally or 20px vertically; the value is drawn 8px in and the suit
     * 18px down.
     */
    private static void drawTileList(final Graphics graphics, final Vector tiles, final int side, final int x, final int y, final boolean liftMarked) {
        // Sides 1 and 3 lay tiles out horizontally, 2 and 4 vertically; 3 and 4 run backwards.
        // lift shifts playable and highlighted tiles up or down.
        if (side == 1 || side == 3) {
            int direction = 1;
            if (side == 3) {
                direction = -1;
            }
            // Card i sits i * 15 px from x in the row's direction; side 3 from x 100 puts the
            // third card (i 2) at 70.
            for (byte i = 0; i < tiles.size(); ++i) {
                final Card card = (Card)tiles.elementAt(i);
                int lift = 0;
                if (liftMarked) {
                    if (card.playable) {
                        lift = -10;
                    }
                    else if (card.highlighted) {
                        lift = 10;
                    }
                }
                // Disabled cards get a highlighted background, enabled ones an empty slot; value
                // and suit are drawn over either.
                if (!card.enabled) {
                    Card.paintHighlight(graphics, x + i * direction * 15, y + lift, 14483541);
                }
                else {
                    Card.paintEmptySlot(graphics, x + i * direction * 15, y + lift);
                }
                Card.paintValue(graphics, card.value, card.suitIndex, x + 8 + i * direction * 15, y + 8 + lift, true);
                Card.paintSuit(graphics, card.suitIndex, x + 8 + i * direction * 15, y + 18 + lift, true);
            }
            return;
        }
        if (side == 2 || side == 4) {
            int direction = 1;
            if (side == 4) {
                direction = -1;
            }
            // Vertical rows apply no lift, even when liftMarked is set.
            for (byte i = 0; i < tiles.size(); ++i) {
                final Card card = (Card)tiles.elementAt(i);
                if (!card.enabled) {
                    Card.paintHighlight(graphics, x, y + i * direction * 20, 14483541);
                }
                else {
                    Card.paintEmptySlot(graphics, x, y + i * direction * 20);
                }
                Card.paintValue(graphics, card.value, card.suitIndex, x + 8, y + 8 + i * direction * 20, true);
                Card.paintSuit(graphics, card.suitIndex, x + 8, y + 18 + i * direction * 20, true);
            }
        }
    }
    
    /**
     * The line shifts the text by steps of 20px so the countdown (0) and message (1) don't overlap.
     */
    private void drawLabel(final Graphics graphics, final byte seat, final String text, final int line) {
        graphics.setColor(16777215);
        if (seat == 0) {
            Fonts.getFont(Fonts.valueFont).drawString(text, this.bodyX - line * 20, this.bodyY - Fonts.lineHeight - 30 - line * 20, graphics);
            return;
        }
        if (seat == 1) {
            Fonts.getFont(Fonts.valueFont).drawString(text, this.bodyX - 30 - line * 40, this.bodyY - Fonts.lineHeight + 20 + line * 20, graphics);
            return;
        }
        if (seat == 2) {
            Fonts.getFont(Fonts.valueFont).drawString(text, this.bodyX - line * 20, this.bodyY - Fonts.lineHeight + 80 + line * 20, graphics);
            return;
        }
        if (seat == 3) {
            Fonts.getFont(Fonts.valueFont).drawString(text, this.bodyX + 60, this.bodyY - Fonts.lineHeight + 20 + line * 20, graphics);
        }
    }
    
    /**
     * Moves the tile at the index one place left or right, wrapping round the list. After removal
     * size() is a valid insert index, so left from 0 puts it at the end.
     */
    public final void moveTile(int index, final boolean left) {
        final Card card = (Card)this.topTiles.elementAt(index);
        this.topTiles.removeElementAt(index);
        if (left) {
            index = ((--index < 0) ? this.topTiles.size() : index);
        }
        else {
            // Moving right off the end wraps to the front: with five cards, index 4 is removed,
            // becomes 5, exceeds the new size 4 and is reinserted at 0; index 3 becomes 4 and goes
            // at the end.
            ++index;
            index = ((index > this.topTiles.size()) ? 0 : index);
        }
        this.topTiles.insertElementAt(card, index);
    }
    
    private void drawHint(final Graphics graphics) {
        graphics.setColor(16720435);
        // The owned label takes precedence: a kind 0 seat whose roomOwner is Strings.ownerName()
        // gets it, otherwise a marked seat gets the marked label, and other seats get none.
        if (this.kind == 0 && GameScreen.instance.roomOwner == Strings.ownerName()) {
            graphics.setColor(16720435);
            Fonts.getFont(Fonts.labelFont).drawString(Strings.ownedLabel(), this.bodyX, this.bodyY - Fonts.lineHeight, graphics);
            return;
        }
        if (this.marked) {
            Fonts.getFont(Fonts.labelFont).drawString(Strings.markedLabel(), this.bodyX, this.bodyY - Fonts.lineHeight, graphics);
        }
    }
    
    /**
     * Writes the given text where drawHint writes its label, one text line above the avatar.
     */
    public final void drawText(final Graphics graphics, final String text) {
        graphics.setColor(16720435);
        Fonts.getFont(Fonts.labelFont).drawString(text, this.bodyX, this.bodyY - Fonts.lineHeight, graphics);
    }
    
    private void drawBody(final Graphics graphics) {
        // imageId -1 draws the status icon at index 5, other ids come from ImageCache on each
        // frame, and the name is cut by shortName on every call.
        graphics.drawImage((this.imageId == -1) ? FriendList.statusIcons[5] : ImageCache.getImage(this.imageId), this.bodyX, this.bodyY, 0);
        graphics.setColor(16777215);
        Fonts.getFont(Fonts.valueFont).drawString(this.shortName(), this.labelX, this.labelY, graphics);
    }
    
    
    
    
    
    /**
     * Resets round state: busy, ready, marked, dirty and open go false and all three rows empty;
     * name, money and position stay.
     */
    public final void clearTiles() {
        this.busy = false;
        this.ready = false;
        this.marked = false;
        this.dirty = false;
        this.open = false;
        this.topTiles.removeAllElements();
        this.midTiles.removeAllElements();
        this.bottomTiles.removeAllElements();
    }
    
    
    public final void paint(final Graphics graphics) {
        // A seat from the no-argument constructor has no name and paints nothing here; noImage
        // hides the seat too.
        if (this.name == null) {
            return;
        }
        if (this.noImage) {
            return;
        }
        if (this.imageId != -1) {
            // Pictures are fetched on every paint; the icon from the constructor stays only for
            // imageId -1.
            this.icon = ImageCache.getImage(this.imageId);
        }
        final int width = this.icon.getWidth();
        final int height = this.icon.getHeight();
        graphics.drawImage(this.icon, this.originX, this.originY, this.imageAnchor);
        graphics.setColor(16777215);
        // Every seat also writes the table's stake line at (5, 2 - lineHeight) with the current
        // currency name.
        Fonts.getFont(Fonts.valueFont).drawString(new StringBuffer(String.valueOf(Strings.betLabel())).append(": ").append(GameScreen.instance.stake).append(" ").append(currencyName()).toString(), 5, 2 - Fonts.lineHeight, graphics);
        // While nothing is pending the caption is owned, then marked, then empty, and only then
        // may the bubble show; while pending, a disabled seat keeps its last caption and others
        // clear it.
        if (!GameScreen.instance.pending) {
            if (this.ownedByPlayer) {
                this.caption = Strings.ownedLabel();
            }
            else if (this.marked) {
                this.caption = Strings.markedLabel();
            }
            else {
                this.caption = "";
            }
            if (this.showTip) {
                this.drawSelector(graphics, this.originX, this.originY - 20);
            }
        }
        else if (!this.disabled) {
            this.caption = "";
        }
        graphics.setColor(16777215);
        // Side seats (layouts 1 and 3) put the caption and badge above the icon and the name and
        // money below it; the other layouts put caption and badge to its left and name and money
        // to its right.
        if (this.layout == 1 || this.layout == 3) {
            Fonts.getFont(Fonts.valueFont).drawAligned(this.caption, this.originX + 20, this.originY - 15, 2, graphics, Fonts.smallFont, Fonts.lineHeight);
        }
        else {
            Fonts.getFont(Fonts.valueFont).drawAligned(this.caption, this.originX - 30, this.originY - 10, 2, graphics, Fonts.smallFont, Fonts.lineHeight);
        }
        if (this.hasBadge) {
            if (this.layout == 1 || this.layout == 3) {
                graphics.drawImage(CaroBoardScreen.markImages[0], this.originX + (width >> 1), this.originY - 2, Graphics.BOTTOM | Graphics.HCENTER);
            }
            else {
                graphics.drawImage(CaroBoardScreen.markImages[0], this.originX - 9 - 2, this.originY, 0);
            }
        }
        graphics.setColor(16777215);
        if (this.layout == 1 || this.layout == 3) {
            Fonts.getFont(Fonts.valueFont).drawString(this.shortName, this.originX, this.originY + height, graphics);
            Fonts.getFont(Fonts.valueFont).drawString(new StringBuffer(String.valueOf(this.money)).append(" ").append(currencyName()).toString(), this.originX, this.originY + height + Fonts.lineHeight, graphics);
        }
        else {
            Fonts.getFont(Fonts.valueFont).drawString(this.shortName, this.originX + 7 + width, this.originY - 7, graphics);
            Fonts.getFont(Fonts.valueFont).drawString(new StringBuffer(String.valueOf(this.money)).append(" ").append(currencyName()).toString(), this.originX + 7 + width, this.originY + 7, graphics);
        }
        // The countdown is drawn only while timing and not negative; a seat outside layouts 1 to 3
        // sets the your-turn and make-a-move hints, the others empty them.
        if (this.timing && this.timerRemain >= 0) {
            graphics.setColor(16720435);
            if (this.layout == 1 || this.layout == 3) {
                GameScreen.instance.turnHint.text = "";
                GameScreen.instance.moveHint.text = "";
                Fonts.getFont(Fonts.labelFont).drawAligned(new StringBuffer(String.valueOf(this.timerRemain)).toString(), this.originX + (width >> 1), this.originY - 15, 2, graphics, Fonts.smallFont, Fonts.lineHeight);
            }
            else if (this.layout == 2) {
                GameScreen.instance.turnHint.text = "";
                GameScreen.instance.moveHint.text = "";
                Fonts.getFont(Fonts.labelFont).drawAligned(new StringBuffer(String.valueOf(this.timerRemain)).toString(), this.originX - 10, this.originY - 10, 2, graphics, Fonts.smallFont, Fonts.lineHeight);
            }
            else {
                GameScreen.instance.turnHint.text = Strings.yourTurnHint();
                GameScreen.instance.moveHint.text = Strings.makeMoveHint();
                Fonts.getFont(Fonts.labelFont).drawAligned(new StringBuffer(String.valueOf(this.timerRemain)).toString(), this.originX - 10, this.originY - 10, 2, graphics, Fonts.smallFont, Fonts.lineHeight);
            }
        }
    }
    
    private static String currencyName() {
        // Currency word on every money line: "gold" while GameScreen.instance.ready holds, else
        // "huni".
        return GameScreen.instance.ready ? "gold" : "huni";
    }
    
    public final void clearFlags(final boolean b) {
        // Clears marked and pending, both of which paint reads when choosing the caption.
        this.marked = false;
        this.pending = false;
    }
    
    public final void startTimer(final int n) {
        // Starts a 30-second countdown from now for tick and paint; 12.5 s later tick sets
        // timerRemain to 30 - 12 = 18.
        this.timing = true;
        this.timerDuration = 30L;
        this.timerStart = System.currentTimeMillis();
    }
    
    public final boolean handleKey(final int n) {
        // Reports every key as handled without acting on it.
        return true;
    }
    
    public final void tick() {
        if (this.timing) {
            // Elapsed time is truncated to whole seconds, so the count drops once per full second,
            // and timing ends when exactly 0 remains.
            final int n = (int)((System.currentTimeMillis() - this.timerStart) / 1000L);
            this.timerRemain = (int)(this.timerDuration - n);
            if (this.timerRemain == 0) {
                this.timing = false;
            }
        }
    }
    
    public final boolean allowsKey(final int n) {
        // Accepts no key.
        return false;
    }
    
    /**
     * Paints shape as a grid at the point fixed in the static block, through a new Card.
     */
    public final void drawDetails(final Graphics graphics) {
        (new Card()).paintGrid(graphics, PlayerSeat.centerX, PlayerSeat.centerY, this.shape);
    }
    
    /**
     * The colour is red (0) or green (1); any other value keeps the current colour. Two nested
     * rectangles give a 2px border on a 24px box.
     */
    public static void drawFrame(final Graphics graphics, final int x, final int y, final int color) {
        if (color == 0) {
            graphics.setColor(255, 0, 0);
        }
        else if (color == 1) {
            graphics.setColor(0, 255, 0);
        }
        // drawRect covers width + 1 pixels, so 23 gives the outer 24px edge and the inner
        // rectangle lies 1px inside it.
        graphics.drawRect(x, y, 23, 23);
        graphics.drawRect(x + 1, y + 1, 21, 21);
        // Ends on black, so callers set their own colour again afterwards.
        graphics.setColor(0, 0, 0);
    }
    
}
