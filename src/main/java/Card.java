/*
 * Holds one card's packed code, value, suit, position and display flags, and draws cards, empty
 * slots, highlights and a tile grid from images shared by every instance. The packed code keeps
 * the value above the low two bits and the suit in them, so valueOf and suitOf split it again.
 * loadImages must run before any paint method, since they all read the static image arrays and
 * back images it fills. paintCard picks paintDetailed for a face-up card and paintBack otherwise;
 * paintDetailed draws the outline, then the value and suit, adding upside-down copies near the far
 * corner when onTop is set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Card {
    /**
     * Full card size, read by paintDetailed for the outline and by paintValue and paintSuit to
     * place the turned copies, so paintCompact's turned copies also follow this size.
     */
    public static int cardWidth = 40;
    public static int cardHeight = 54;
    /**
     * Value arrays are indexed by value and suit arrays by suit index; the flipped arrays hold the
     * same images turned 180 degrees for the opposite corner.
     */
    private static Image[] valueImagesA;
    private static Image[] valueImagesB;
    private static Image[] flippedValueImagesA;
    private static Image[] flippedValueImagesB;
    private static Image[] suitImages;
    private static Image[] flippedSuitImages;
    /**
     * Packed code collected by extractKinds; valueOf and suitOf split it into value and suit.
     */
    public byte kind;
    public byte value;
    public byte suitIndex;
    public boolean onTop;
    public boolean playable;
    public boolean hidden;
    public boolean highlighted;
    public boolean enabled = true;
    public int x;
    public int y;
    public boolean faceUp;
    /**
     * Flipped offsets are subtracted from the full card size, counted from the upright image's
     * point; every image is centered on its point.
     */
    private static int flippedValueOffsetX = 12;
    private static int flippedValueOffsetY = 16;
    private static int flippedSuitOffsetX = 12;
    private static int flippedSuitOffsetY = 38;
    /**
     * Upright offsets from the card's top-left corner to the centers of the value and suit images.
     */
    private static int valueOffsetX = 6;
    private static int valueOffsetY = 8;
    private static int suitOffsetX = 6;
    private static int suitOffsetY = 21;
    /**
     * Quarters come from resources; the full backs are built from four mirrored copies in
     * loadImages.
     */
    private static Image backQuarter;
    private static Image backImage;
    public static Image boardImage;
    private static Image smallBackQuarter;
    private static Image smallBackImage;

    /**
     * Copies each card's kind into a new array of the same length, filling from the last index
     * down; an empty input gives an empty array.
     */
    public static byte[] extractKinds(Card[] cards) {
        byte[] kinds = new byte[cards.length];
        int i = kinds.length;
        while (--i >= 0) {
            kinds[i] = cards[i].kind;
        }
        return kinds;
    }

    /**
     * Drops the low two suit bits of each kind, so kind 45 gives value 11.
     */
    public static byte[] valuesOf(byte[] kinds) {
        byte[] values = new byte[kinds.length];
        int i = values.length;
        while (--i >= 0) {
            values[i] = (byte) (kinds[i] >> 2);
        }
        return values;
    }

    public static byte valueOf(byte kind) {
        return (byte) (kind >> 2);
    }

    /**
     * The remainder is the low two bits for non-negative kinds: kind 45 gives suit 1.
     */
    public static int suitOf(int kind) {
        return kind % 4;
    }

    // true when the two low-order values sum to 1 or 5
    public static boolean matchesPair(int a, int b) {
        // Remainders 0 and 1 sum to 1, and 2 and 3 sum to 5, so suits pair 0 with 1 and 2 with 3;
        // two equal suits never match.
        return ((a % 4) + (b % 4)) == 1 || ((a % 4) + (b % 4)) == 5;
    }

    public final void setPosition(int px, int py) {
        x = px;
        y = py;
    }

    /**
     * Loads images only once, keyed on the card back; flipped and mirrored images are rebuilt every
     * call.
     */
    public static void loadImages() {
        // Any exception, such as a missing resource, ends loading at once and leaves the remaining
        // fields as they were.
        try {
            // The arrays and source images are created only while backQuarter is null, so later
            // calls reuse them.
            if (backQuarter == null) {
                // Index ranges follow the loops: suits 0..3, values 3..15; other slots stay null.
                valueImagesA = new Image[16];
                valueImagesB = new Image[16];
                flippedValueImagesA = new Image[16];
                flippedValueImagesB = new Image[16];
                suitImages = new Image[4];
                flippedSuitImages = new Image[4];
                backQuarter = Image.createImage("/card5.png");
                smallBackQuarter = Image.createImage("/card5N.png");
                for (int i = 0; i < 16; i++) {
                    if (i < 4) {
                        // Suit files are numbered 4..7 for indices 0..3.
                        suitImages[i] = Image.createImage("/c" + (i + 4) + ".png");
                    }
                    if (i > 2) {
                        // Value files are numbered from 0 for index 3.
                        valueImagesB[i] = Image.createImage("/f" + (i - 3) + ".png");
                        valueImagesA[i] = Image.createImage("/g" + (i - 3) + ".png");
                    }
                }
            }
            // The turned copies read the source arrays, so this must follow the loading block.
            buildFlippedImages();
            // mirror the quarter image into all four corners
            backImage = Image.createImage(backQuarter.getWidth() << 1, backQuarter.getHeight() << 1);
            Graphics g = backImage.getGraphics();
            int w = backQuarter.getWidth();
            int h = backQuarter.getHeight();
            // A w by h quarter gives a 2w by 2h back: upright at the top left, mirrored sideways
            // at the top right, mirrored vertically at the bottom left, and turned 180 degrees at
            // the bottom right.
            g.drawImage(backQuarter, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(backQuarter, 0, 0, w, h, Sprite.TRANS_MIRROR, w, 0, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(backQuarter, 0, 0, w, h, Sprite.TRANS_MIRROR_ROT180, 0, h, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(backQuarter, 0, 0, w, h, Sprite.TRANS_ROT180, w, h, Graphics.TOP | Graphics.LEFT);
            // The small back is built the same way from its own quarter, and paintCompact draws it
            // for a face-down card.
            smallBackImage = Image.createImage(smallBackQuarter.getWidth() << 1, smallBackQuarter.getHeight() << 1);
            Graphics g2 = smallBackImage.getGraphics();
            int w2 = smallBackQuarter.getWidth();
            int h2 = smallBackQuarter.getHeight();
            g2.drawImage(smallBackQuarter, 0, 0, Graphics.TOP | Graphics.LEFT);
            g2.drawRegion(smallBackQuarter, 0, 0, w2, h2, Sprite.TRANS_MIRROR, w2, 0, Graphics.TOP | Graphics.LEFT);
            g2.drawRegion(smallBackQuarter, 0, 0, w2, h2, Sprite.TRANS_MIRROR_ROT180, 0, h2, Graphics.TOP | Graphics.LEFT);
            g2.drawRegion(smallBackQuarter, 0, 0, w2, h2, Sprite.TRANS_ROT180, w2, h2, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the outline, then the value image and the suit image.
     */
    public final void paintDetailed(Graphics g) {
        drawCardShape(g, x, y, cardWidth, cardHeight);
        // onTop decides whether the turned copies of value and suit are drawn as well.
        paintValue(g, value, suitIndex, x + valueOffsetX, y + valueOffsetY, onTop);
        paintSuit(g, suitIndex, x + suitOffsetX, y + suitOffsetY, onTop);
    }

    public final void paintCard(Graphics g) {
        if (faceUp) {
            paintDetailed(g);
        } else {
            paintBack(g, x, y);
        }
    }

    public final void paintBasic(Graphics g) {
        // Draws the back even when faceUp is set.
        paintBack(g, x, y);
    }

    public static void paintBack(Graphics g, int px, int py) {
        g.drawImage(backImage, px, py, Graphics.TOP | Graphics.LEFT);
        g.setColor(4205222);
        // Width and height are one less than the image because drawRect covers one extra pixel on
        // each axis, so the border lies on the image's edge.
        g.drawRect(px, py, backImage.getWidth() - 1, backImage.getHeight() - 1);
    }

    private static Image flipImage(Image source) {
        // A new mutable image of the same size; drawing the source turned 180 degrees into it
        // makes the upside-down copy.
        Image result = Image.createImage(source.getWidth(), source.getHeight());
        Graphics g = result.getGraphics();
        g.drawRegion(source, 0, 0, source.getWidth(), source.getHeight(), Sprite.TRANS_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);
        return result;
    }

    /**
     * Uses the same index ranges as loading, so value slots 0 to 2 stay empty.
     */
    private static void buildFlippedImages() {
        for (int i = 0; i < 16; i++) {
            if (i < 4) {
                flippedSuitImages[i] = flipImage(suitImages[i]);
            }
            if (i > 2) {
                flippedValueImagesB[i] = flipImage(valueImagesB[i]);
                flippedValueImagesA[i] = flipImage(valueImagesA[i]);
            }
        }
    }

    /**
     * Fills the face, then draws the border with each corner cut back and one pixel set diagonally
     * inside it to round the corners; the shape spans w columns and h plus one rows, from py to
     * py+h.
     */
    private static void drawCardShape(Graphics g, int px, int py, int w, int h) {
        g.setColor(16777196);
        g.fillRect(px + 1, py + 1, w - 2, h - 1);
        g.setColor(0);
        g.drawLine(px + 2, py, px + w - 3, py);
        g.drawLine(px, py + 2, px, py + h - 2);
        g.fillRect(px + w - 1, py + 2, 1, h - 3);
        g.fillRect(px + 2, py + h, w - 4, 1);
        g.fillRect(px + 1, py + 1, 1, 1);
        g.fillRect(px + w - 2, py + 1, 1, 1);
        g.fillRect(px + 1, py + h - 1, 1, 1);
        g.fillRect(px + w - 2, py + h - 1, 1, 1);
    }

    /**
     * Fixed 42 by 54 size whatever cardWidth is; the outline reaches one pixel past the fill on
     * the right and bottom.
     */
    public static void paintEmptySlot(Graphics g, int px, int py) {
        g.setColor(16777196);
        g.fillRect(px, py, 42, 54);
        g.setColor(0);
        g.drawRect(px, py, 42, 54);
    }

    /**
     * An outer fill, then an inner fill inset 2 pixels on each side, leaving a 2-pixel frame
     * around a 38 by 50 center.
     */
    public static void paintHighlight(Graphics g, int px, int py, int color) {
        g.setColor(14483541);
        g.fillRect(px, py, 42, 54);
        g.setColor(16772332);
        g.fillRect(px + 2, py + 2, 38, 50);
    }

    /**
     * Suits 0 and 1 use the B image set, others the A set; the value indexes a 16-entry array.
     */
    public static void paintValue(Graphics g, int value, int suitIndex, int px, int py, boolean bothCorners) {
        // value must index a loaded image, 3 to 15, since lower slots are never filled.
        if (suitIndex == 0 || suitIndex == 1) {
            // With the card at 0,0, px and py are 6 and 8, so the value is centered at 6,8 and its
            // turned copy at 6+40-12 = 34 and 8+54-16 = 46.
            g.drawImage(valueImagesB[value], px, py, Graphics.HCENTER | Graphics.VCENTER);
            if (bothCorners) {
                // The turned copy goes near the opposite corner.
                g.drawImage(flippedValueImagesB[value], px + cardWidth - flippedValueOffsetX, py + cardHeight - flippedValueOffsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            g.drawImage(valueImagesA[value], px, py, Graphics.HCENTER | Graphics.VCENTER);
            if (bothCorners) {
                g.drawImage(flippedValueImagesA[value], px + cardWidth - flippedValueOffsetX, py + cardHeight - flippedValueOffsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * The suit must be 0..3, since the suit arrays hold 4 images.
     */
    public static void paintSuit(Graphics g, int suitIndex, int px, int py, boolean bothCorners) {
        // With the card at 0,0 the suit is centered at 6,21 and its turned copy at 6+40-12 = 34
        // and 21+54-38 = 37.
        g.drawImage(suitImages[suitIndex], px, py, Graphics.HCENTER | Graphics.VCENTER);
        if (bothCorners) {
            g.drawImage(flippedSuitImages[suitIndex], px + cardWidth - flippedSuitOffsetX, py + cardHeight - flippedSuitOffsetY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * grid must be at least 6 by 6; each entry is a tile index into boardImage, whose tiles lie
     * side by side, 23 pixels wide.
     */
    public final void paintGrid(Graphics g, int ox, int oy, int[][] grid) {
        int[][] cells = grid;
        // convert tile indices to x offsets in the 23px-wide tile strip; -1 marks an empty cell
        int[][] mapped = new int[6][6];
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                if (cells[row][col] == -1) {
                    mapped[row][col] = -1;
                } else {
                    // Tile 3 becomes source x 69.
                    mapped[row][col] = cells[row][col] * 23;
                }
            }
        }
        cells = mapped;
        int dx = 0;
        int dy = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                // Negative cells, including the -1 markers, still advance dx so later columns keep
                // their place.
                if (cells[row][col] < 0) {
                    dx += 23;
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(ox + dx, oy + dy, 23, 23);
                    g.setColor(0, 0, 0);
                    g.drawRect(ox + dx, oy + dy, 23, 23);
                    // Copies the 23 by 23 tile at the mapped x from the top of boardImage with no
                    // transform; anchor 0 counts as top-left.
                    g.drawRegion(boardImage, cells[row][col], 0, 23, 23, 0, ox + dx, oy + dy, 0);
                    dx += 23;
                }
            }
            // Each row restarts at the left edge, 23 pixels lower.
            dx = 0;
            dy += 23;
        }
    }

    public final void paintCompact(Graphics g) {
        if (faceUp) {
            // The outline shrinks to 21 by 30, but value and suit keep the full-size offsets, and
            // turned copies are still placed from cardWidth and cardHeight.
            drawCardShape(g, x, y, 21, 30);
            paintValue(g, value, suitIndex, x + valueOffsetX, y + valueOffsetY, onTop);
            paintSuit(g, suitIndex, x + suitOffsetX, y + suitOffsetY, onTop);
        } else {
            // Face down draws only the small back, with no border line, unlike paintBack.
            g.drawImage(smallBackImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
