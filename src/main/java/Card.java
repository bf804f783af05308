import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Card state and static drawing helpers; images are shared across all cards.
 */
public final class Card {
    public static int offsetX = 40;
    public static int offsetY = 54;
    private static Image[] backImagesA;
    private static Image[] backImagesB;
    private static Image[] backImagesC;
    private static Image[] backImagesD;
    private static Image[] faceImagesA;
    private static Image[] faceImagesB;
    public byte kind;
    public byte suit;
    public byte rank;
    public boolean selected;
    public boolean playable;
    public boolean hidden;
    public boolean highlighted;
    public boolean enabled = true;
    public int x;
    public int y;
    public boolean faceUp;
    private static int faceOffsetX = 12;
    private static int faceOffsetY = 16;
    private static int smallOffsetX = 12;
    private static int smallOffsetY = 38;
    private static int rankOffsetX = 6;
    private static int rankOffsetY = 8;
    private static int suitOffsetX = 6;
    private static int suitOffsetY = 21;
    private static Image cardBack;
    private static Image cardFaceBuffer;
    public static Image boardImage;
    private static Image cardFaceN;
    private static Image cardFaceBuffered;

    /**
     * Copies each card's kind in order; an empty array gives an empty result.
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
     * Drops the two low bits of each kind; the shift keeps the sign, so negatives stay negative.
     */
    public static byte[] shiftKinds(byte[] kinds) {
        byte[] shifted = new byte[kinds.length];
        int i = shifted.length;
        while (--i >= 0) {
            shifted[i] = (byte) (kinds[i] >> 2);
        }
        return shifted;
    }

    /**
     * Example: kind 11 gives 2.
     */
    public static byte shiftKind(byte kind) {
        return (byte) (kind >> 2);
    }

    /**
     * Low two bits of a non-negative kind; Java's % keeps the sign, so negatives give 0 to -3.
     */
    public static int suitOf(int kind) {
        return kind % 4;
    }

    // true when the two low-order values sum to 1 or 5
    public static boolean matchesPair(int a, int b) {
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
        try {
            if (cardBack == null) {
                // Index ranges follow the loops: suits 0..3, values 3..15; other slots stay null.
                backImagesA = new Image[16];
                backImagesB = new Image[16];
                backImagesC = new Image[16];
                backImagesD = new Image[16];
                faceImagesA = new Image[4];
                faceImagesB = new Image[4];
                cardBack = Image.createImage("/card5.png");
                cardFaceN = Image.createImage("/card5N.png");
                for (int i = 0; i < 16; i++) {
                    if (i < 4) {
                        // Suit files are numbered 4..7 for indices 0..3.
                        faceImagesA[i] = Image.createImage("/c" + (i + 4) + ".png");
                    }
                    if (i > 2) {
                        // Value files are numbered from 0 for index 3.
                        backImagesB[i] = Image.createImage("/f" + (i - 3) + ".png");
                        backImagesA[i] = Image.createImage("/g" + (i - 3) + ".png");
                    }
                }
            }
            // Must run after the arrays are filled, because it flips those images.
            buildFlippedImages();
            // mirror the quarter image into all four corners
            cardFaceBuffer = Image.createImage(cardBack.getWidth() << 1, cardBack.getHeight() << 1);
            Graphics g = cardFaceBuffer.getGraphics();
            int w = cardBack.getWidth();
            int h = cardBack.getHeight();
            g.drawImage(cardBack, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(cardBack, 0, 0, w, h, Sprite.TRANS_MIRROR, w, 0, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(cardBack, 0, 0, w, h, Sprite.TRANS_MIRROR_ROT180, 0, h, Graphics.TOP | Graphics.LEFT);
            g.drawRegion(cardBack, 0, 0, w, h, Sprite.TRANS_ROT180, w, h, Graphics.TOP | Graphics.LEFT);
            cardFaceBuffered = Image.createImage(cardFaceN.getWidth() << 1, cardFaceN.getHeight() << 1);
            Graphics g2 = cardFaceBuffered.getGraphics();
            int w2 = cardFaceN.getWidth();
            int h2 = cardFaceN.getHeight();
            g2.drawImage(cardFaceN, 0, 0, Graphics.TOP | Graphics.LEFT);
            g2.drawRegion(cardFaceN, 0, 0, w2, h2, Sprite.TRANS_MIRROR, w2, 0, Graphics.TOP | Graphics.LEFT);
            g2.drawRegion(cardFaceN, 0, 0, w2, h2, Sprite.TRANS_MIRROR_ROT180, 0, h2, Graphics.TOP | Graphics.LEFT);
            g2.drawRegion(cardFaceN, 0, 0, w2, h2, Sprite.TRANS_ROT180, w2, h2, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the outline, then the value image and the suit image.
     */
    public final void paintDetailed(Graphics g) {
        int px = x;
        int py = y;
        drawCardShape(g, px, py, offsetX, offsetY);
        paintFaceCard(g, suit, rank, x + rankOffsetX, y + rankOffsetY, selected);
        paintSmallCard(g, rank, x + suitOffsetX, y + suitOffsetY, selected);
    }

    public final void paintCard(Graphics g) {
        if (faceUp) {
            paintDetailed(g);
        } else {
            paintFrame(g, x, y);
        }
    }

    public final void paintBasic(Graphics g) {
        paintFrame(g, x, y);
    }

    /**
     * Frame is the full mirrored back image; the border is drawn 1px inside its size.
     */
    public static void paintFrame(Graphics g, int px, int py) {
        g.drawImage(cardFaceBuffer, px, py, Graphics.TOP | Graphics.LEFT);
        g.setColor(4205222);
        g.drawRect(px, py, cardFaceBuffer.getWidth() - 1, cardFaceBuffer.getHeight() - 1);
    }

    /**
     * Transform 3 rotates the image 180°.
     */
    private static Image flipImage(Image source) {
        Image result = Image.createImage(source.getWidth(), source.getHeight());
        Graphics g = result.getGraphics();
        g.drawRegion(source, 0, 0, source.getWidth(), source.getHeight(), Sprite.TRANS_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);
        return result;
    }

    private static void buildFlippedImages() {
        for (int i = 0; i < 16; i++) {
            if (i < 4) {
                faceImagesB[i] = flipImage(faceImagesA[i]);
            }
            if (i > 2) {
                backImagesD[i] = flipImage(backImagesB[i]);
                backImagesC[i] = flipImage(backImagesA[i]);
            }
        }
    }

    /**
     * Fills the body, draws the edges and sets corner pixels to give rounded corners.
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

    public static void paintEmptySlot(Graphics g, int px, int py) {
        g.setColor(16777196);
        g.fillRect(px, py, 42, 54);
        g.setColor(0);
        g.drawRect(px, py, 42, 54);
    }

    /**
     * alpha is ignored; draws a 2px border around a lighter inner rectangle.
     */
    public static void paintHighlight(Graphics g, int px, int py, int alpha) {
        g.setColor(14483541);
        g.fillRect(px, py, 42, 54);
        g.setColor(16772332);
        g.fillRect(px + 2, py + 2, 38, 50);
    }

    /**
     * Suits 0 and 1 use the B image set, others the A set; the value indexes a 16-entry array.
     */
    public static void paintFaceCard(Graphics g, int suit, int rank, int px, int py, boolean dimmed) {
        if (rank == 0 || rank == 1) {
            g.drawImage(backImagesB[suit], px, py, Graphics.HCENTER | Graphics.VCENTER);
            if (dimmed) {
                // The turned copy goes near the opposite corner.
                g.drawImage(backImagesD[suit], px + offsetX - faceOffsetX, py + offsetY - faceOffsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            g.drawImage(backImagesA[suit], px, py, Graphics.HCENTER | Graphics.VCENTER);
            if (dimmed) {
                g.drawImage(backImagesC[suit], px + offsetX - faceOffsetX, py + offsetY - faceOffsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * The suit must be 0..3, since the suit arrays hold 4 images.
     */
    public static void paintSmallCard(Graphics g, int kind, int px, int py, boolean dimmed) {
        g.drawImage(faceImagesA[kind], px, py, Graphics.HCENTER | Graphics.VCENTER);
        if (dimmed) {
            g.drawImage(faceImagesB[kind], px + offsetX - smallOffsetX, py + offsetY - smallOffsetY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Draws a 6x6 grid of 23px tiles; the grid must be at least 6x6.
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
                    mapped[row][col] = cells[row][col] * 23;
                }
            }
        }
        cells = mapped;
        int dx = 0;
        int dy = 0;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                // Empty cells still advance dx, keeping columns aligned.
                if (cells[row][col] < 0) {
                    dx += 23;
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(ox + dx, oy + dy, 23, 23);
                    g.setColor(0, 0, 0);
                    g.drawRect(ox + dx, oy + dy, 23, 23);
                    // Source x is the tile index times 23 within boardImage.
                    g.drawRegion(boardImage, cells[row][col], 0, 23, 23, 0, ox + dx, oy + dy, 0);
                    dx += 23;
                }
            }
            dx = 0;
            dy += 23;
        }
    }

    /**
     * Compact 21x30 face-up card, or the mirrored small back when face down.
     */
    public final void paintAll(Graphics g) {
        if (faceUp) {
            drawCardShape(g, x, y, 21, 30);
            paintFaceCard(g, suit, rank, x + rankOffsetX, y + rankOffsetY, selected);
            paintSmallCard(g, rank, x + suitOffsetX, y + suitOffsetY, selected);
        } else {
            g.drawImage(cardFaceBuffered, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
