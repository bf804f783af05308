import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one LCDUI font, as handed out by Fonts.get, Fonts.getFont and Fonts.forColor. A
 * renderer made with a colour sets it before drawing; one without keeps the Graphics' colour.
 */
public final class FontRenderer {
    public final Font font;
    /**
     * This flag separates a colour of 0 given on purpose from no colour at all, which color alone
     * cannot show.
     */
    private final boolean hasColor;
    private final int color;

    public FontRenderer(Font font) {
        this.font = font;
        this.hasColor = false;
        this.color = 0;
    }

    public FontRenderer(Font font, int color) {
        this.font = font;
        this.hasColor = true;
        this.color = color;
    }

    /**
     * Draws one line with its top left corner at x, y. A null text draws nothing.
     */
    public final void drawString(String text, int x, int y, Graphics g) {
        drawAligned(text, x, y, 0, g, 0, 0);
    }

    /**
     * drawText and draw are the same as drawString: left aligned, with the top at y.
     */
    public final void drawText(String text, int x, int y, Graphics g) {
        drawAligned(text, x, y, 0, g, 0, 0);
    }

    public final void draw(String text, int x, int y, Graphics g) {
        drawAligned(text, x, y, 0, g, 0, 0);
    }

    /**
     * Align 0 puts x at the left edge, 1 at the right edge and 2 at the centre; y is the top.
     * Callers pass a font id and a line height as the last two ints (CameraCanvas passes colours
     * there); both are unused, as this renderer already has its font. Text with '\n' is drawn as
     * several lines, one font height apart.
     */
    public final void drawAligned(String text, int x, int y, int align, Graphics g, int fontId, int lineHeight) {
        if (text == null) {
            return;
        }
        // The Graphics' font, and its colour when one is set, are replaced on each call and not
        // restored afterwards.
        g.setFont(font);
        if (hasColor) {
            g.setColor(color);
        }
        // Any align other than 1 or 2 is drawn left aligned. For example, align 1 gives TOP |
        // RIGHT, so x is the right edge.
        int anchor = Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT);
        int start = 0;
        int end;
        while ((end = text.indexOf('\n', start)) != -1) {
            g.drawString(text.substring(start, end), x, y, anchor);
            // Lines move down by the font's own height; the lineHeight argument plays no part.
            y += font.getHeight();
            start = end + 1;
        }
        // The last line is drawn after the loop. A text ending in '\n' therefore ends with an
        // empty line, and a text with no '\n' is drawn in one call.
        g.drawString(start == 0 ? text : text.substring(start), x, y, anchor);
    }

    /**
     * The seven-argument overloads only forward to drawAligned.
     */
    public final void drawString(String text, int x, int y, int align, Graphics g, int fontId, int lineHeight) {
        drawAligned(text, x, y, align, g, fontId, lineHeight);
    }

    public final void drawText(String text, int x, int y, int align, Graphics g, int fontId, int lineHeight) {
        drawAligned(text, x, y, align, g, fontId, lineHeight);
    }

    public final void draw(String text, int x, int y, int align, Graphics g, int fontId, int lineHeight) {
        drawAligned(text, x, y, align, g, fontId, lineHeight);
    }
}
