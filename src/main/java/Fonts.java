import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static font manager: three fonts (plain, small, bold) under many id names, the line height, the
 * shared text colours, and text measuring, wrapping and cutting. Characters from 30000 up are
 * smileys (20 pixels wide) and from 31000 up colour or link markers (no width), as ChatPanel uses.
 * App calls init once after loading the "bitmap" setting; until then the system fonts are used.
 */
public final class Fonts {
    /** Plain medium font. */
    public static final int PLAIN = 0;
    /** Small font. */
    public static final int SMALL = 1;
    /** Bold font. */
    public static final int BOLD = 2;

    /**
     * All of these names are PLAIN, so they all follow whatever font init puts at index 0.
     */
    public static final int font = PLAIN;
    public static final int defaultFont = PLAIN;
    public static final int current = PLAIN;
    public static final int softKeyFont = PLAIN;
    public static final int regular = PLAIN;
    public static final int normal = PLAIN;
    public static final int normalFont = PLAIN;
    public static final int FONT_MAIN = PLAIN;
    public static final int textFont = PLAIN;
    public static final int titleFont = PLAIN;
    public static final int bodyFont = PLAIN;
    public static final int mainFont = PLAIN;
    public static final int measureFont = PLAIN;
    public static final int fontStyle = PLAIN;
    public static final int style = PLAIN;
    public static final int labelFont = PLAIN;
    public static final int valueFont = PLAIN;

    /**
     * Aliases of SMALL.
     */
    public static final int small = SMALL;
    public static final int FONT_SMALL = SMALL;
    public static final int smallFont = SMALL;

    /**
     * This is the bold font at the same size as plain: medium in system mode, small in bitmap
     * mode.
     */
    public static final int FONT_LARGE = BOLD;

    /** Line height of the plain font; height, fontHeight and LINE_HEIGHT are the same value. */
    public static int lineHeight;
    public static int height;
    public static int fontHeight;
    public static int LINE_HEIGHT;

    /**
     * Boxed colours fit forColor's Integer argument. The three ints below are plain ints.
     */
    public static Integer darkColor = new Integer(0x222222);
    public static Integer defaultColor = new Integer(0x000000);
    public static Integer lightColor = new Integer(0xFFFFFF);
    public static Integer highlightColor = new Integer(0x0033CC);
    public static Integer secondaryColor = new Integer(0xCC0000);
    public static Integer nickColor = new Integer(0x0077CC);
    public static Integer textColor = new Integer(0x222222);
    public static Integer titleColor = new Integer(0xFF2233);
    public static int borderColor = 0x000000;
    public static int foreground = 0xFFFFFF;
    public static int background = 0x000000;

    /**
     * The user's "bitmap" font setting. There is no bitmap font art, so it picks the small
     * proportional LCDUI fonts instead of the medium system ones.
     */
    public static boolean bitmapFont;
    /**
     * After init this is always the opposite of bitmapFont. Changing bitmapFont takes effect only
     * when init runs again.
     */
    public static boolean systemFont = true;
    public static boolean hasBarImage;
    public static Image barImage;

    private static Font[] fonts;
    private static FontRenderer[] renderers;

    static {
        // Runs while bitmapFont is still false, so the medium system fonts are in place until App
        // calls init again.
        init();
    }

    /**
     * Picks the fonts for the current bitmapFont setting and sets the line height fields.
     */
    public static void init() {
        systemFont = !bitmapFont;
        if (bitmapFont) {
            // In this mode the plain and small ids give the same font.
            fonts = new Font[]{
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL)};
        } else {
            fonts = new Font[]{
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM)};
        }
        // Renderers are rebuilt as well. A renderer handed out before a later init keeps its old
        // font.
        renderers = new FontRenderer[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            renderers[i] = new FontRenderer(fonts[i]);
        }
        // All four height fields come from the plain font only. The bold font may be a different
        // height.
        lineHeight = height = fontHeight = LINE_HEIGHT = fonts[PLAIN].getHeight();
    }

    // An unknown id falls back to the plain font.
    private static Font fontFor(int id) {
        return fonts[id >= 0 && id < fonts.length ? id : PLAIN];
    }

    public static FontRenderer get(int id) {
        // Uses the same fallback as fontFor: an unknown id gives the plain renderer.
        return renderers[id >= 0 && id < renderers.length ? id : PLAIN];
    }

    public static FontRenderer getFont(int id) {
        return get(id);
    }

    /**
     * Renderer in the plain font that sets the given colour; a null colour keeps the Graphics'
     * colour.
     */
    public static FontRenderer forColor(Integer color) {
        if (color == null) {
            return get(PLAIN);
        }
        // A new renderer is made on every call with a colour; these are never cached.
        return new FontRenderer(fonts[PLAIN], color.intValue());
    }

    /**
     * Width of text in pixels; a smiley counts 20 pixels and a marker nothing. Null is 0.
     */
    public static int stringWidth(String text, int id) {
        if (text == null) {
            return 0;
        }
        return widthOf(text, 0, text.length(), fontFor(id));
    }

    public static int width(String text, int id) {
        return stringWidth(text, id);
    }

    public static int textWidth(String text, int id) {
        return stringWidth(text, id);
    }

    /**
     * Plain runs are measured with substringWidth, and the special character itself never is. For
     * example, "ab" + smiley + "c" measures width("ab") + 20 + width("c").
     */
    private static int widthOf(String text, int start, int end, Font f) {
        int w = 0;
        int run = start;
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c >= 30000) {
                w += f.substringWidth(text, run, i - run) + (c < 31000 ? 20 : 0);
                run = i + 1;
            }
        }
        // Adds the run after the last special character, or the whole range when there is none.
        return w + f.substringWidth(text, run, end - run);
    }

    /**
     * Splits text into lines at most maxWidth wide: at '\n', between words, and inside a word
     * that is wider than a line. Always returns at least one line.
     */
    public static String[] wrap(String text, int maxWidth, int id) {
        Vector out = new Vector();
        Font f = fontFor(id);
        if (text == null) {
            text = "";
        }
        // Measured once per call; each word joined onto a line adds this width.
        int spaceWidth = f.charWidth(' ');
        int paraStart = 0;
        while (true) {
            int paraEnd = text.indexOf('\n', paraStart);
            if (paraEnd == -1) {
                paraEnd = text.length();
            }
            String line = null;
            int lineWidth = 0;
            int wordStart = paraStart;
            // The <= lets an empty paragraph, or one ending in a space, still produce an empty
            // last word. Runs of spaces become empty words, so they are kept when they fit.
            while (wordStart <= paraEnd) {
                int wordEnd = text.indexOf(' ', wordStart);
                // A space that lies past this paragraph's '\n' belongs to the next paragraph, so
                // the word ends at paraEnd.
                if (wordEnd == -1 || wordEnd > paraEnd) {
                    wordEnd = paraEnd;
                }
                String word = text.substring(wordStart, wordEnd);
                int wordWidth = widthOf(text, wordStart, wordEnd, f);
                wordStart = wordEnd + 1;
                // A word joins the line only if the space and the word both fit. The first word of
                // a paragraph (line is null) always starts a new line.
                if (line != null && lineWidth + spaceWidth + wordWidth <= maxWidth) {
                    line = new StringBuffer(line).append(' ').append(word).toString();
                    lineWidth += spaceWidth + wordWidth;
                    continue;
                }
                if (line != null) {
                    out.addElement(line);
                }
                // The word starts a new line; a word too wide for one line is cut by characters.
                while (wordWidth > maxWidth && word.length() > 1) {
                    int k = 1;
                    // k is the longest prefix that fits, but at least 1 and at most length - 1, so
                    // every cut makes progress. A single character wider than maxWidth is still
                    // left alone on a line, over the limit.
                    while (k < word.length() - 1 && widthOf(word, 0, k + 1, f) <= maxWidth) {
                        k++;
                    }
                    out.addElement(word.substring(0, k));
                    word = word.substring(k);
                    wordWidth = widthOf(word, 0, word.length(), f);
                }
                line = word;
                lineWidth = wordWidth;
            }
            // Every paragraph adds its last line. For example, "a\n\nb" gives "a", "" and "b", and
            // "a\n" gives "a" and "".
            out.addElement(line);
            if (paraEnd >= text.length()) {
                break;
            }
            paraStart = paraEnd + 1;
        }
        String[] lines = new String[out.size()];
        out.copyInto(lines);
        return lines;
    }

    public static String[] splitText(String text, int maxWidth, int id) {
        return wrap(text, maxWidth, id);
    }

    /**
     * The lines of wrap joined with '\n'.
     */
    public static String wrapText(String text, int maxWidth, int id) {
        String[] lines = wrap(text, maxWidth, id);
        // wrap always returns at least one line, so lines[0] exists.
        StringBuffer sb = new StringBuffer(lines[0]);
        for (int i = 1; i < lines.length; i++) {
            sb.append('\n').append(lines[i]);
        }
        return sb.toString();
    }

    /**
     * Returns text unchanged if it fits in maxWidth, else its longest start that fits with ".."
     * appended. Null gives "".
     */
    public static String truncate(String text, int maxWidth, int id) {
        if (text == null) {
            return "";
        }
        Font f = fontFor(id);
        if (widthOf(text, 0, text.length(), f) <= maxWidth) {
            return text;
        }
        // room goes negative when even ".." does not fit. The scan then stops at k = 0 and the
        // result is just "..", which may still be wider than maxWidth.
        int room = maxWidth - f.stringWidth("..");
        // Starts one character short, because the full text is already known not to fit.
        int k = text.length() - 1;
        while (k > 0 && widthOf(text, 0, k, f) > room) {
            k--;
        }
        return new StringBuffer(text.substring(0, k)).append("..").toString();
    }

    /**
     * Fills a bar one pixel row at a time, shading from c1 at the top to c2 in the middle and c3
     * at the bottom. The Graphics colour is restored afterwards.
     */
    public static void drawGradientBar(Graphics g, int x, int y, int w, int h, int c1, int c2, int c3) {
        int saved = g.getColor();
        // With h = 5, mid is 2. Rows 0 to 2 run from c1 to exactly c2, and rows 3 and 4 run on to
        // c3, so row 4 is c3. With h of 1 or 2, c1 never appears.
        int mid = (h - 1) >> 1;
        for (int i = 0; i < h; i++) {
            int c;
            if (i <= mid) {
                c = mix(c1, c2, i, mid);
            } else {
                c = mix(c2, c3, i - mid, h - 1 - mid);
            }
            g.setColor(c);
            g.fillRect(x, y + i, w, 1);
        }
        g.setColor(saved);
    }

    public static void fillGradient(Graphics g, int x, int y, int w, int h, int c1, int c2, int c3) {
        drawGradientBar(g, x, y, w, h, c1, c2, c3);
    }

    // Colour step of n out of total from a to b, per RGB channel.
    private static int mix(int a, int b, int n, int total) {
        // total is 0 only when mid or h - 1 - mid is 0, and then the end colour is used.
        if (total <= 0) {
            return b;
        }
        // n never exceeds total, so each channel stays in 0 to 255. Bits above the low 24 of a and
        // b are dropped, so the result has no alpha.
        int r = ((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * n / total;
        int gr = ((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * n / total;
        int bl = (a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * n / total;
        return (r << 16) | (gr << 8) | bl;
    }
}
