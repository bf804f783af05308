/*
 * Static helpers for the game's text: the system small font for plain strings, lookup and encoding
 * of text smiley codes, and digit-only rendering from two vertical strip images. Images and their
 * widths are loaded once in the static initializer, before any method runs. The shared
 * scratchIndex is overwritten by both encodeSmileys and measureRange, so its value is only valid
 * inside the call that just set it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SmileyText {
    /**
     * Longer codes such as ":((" are listed before their prefixes such as ":(", so encodeSmileys
     * replaces the longer match first.
     */
    public static String[] smileys = new String[]{":-/", ":-O", ">:)", "X-(", ":((", ":))", "B-)", ":\">", ";;)", ":-S", ":-*", ":-W", ":-?", ";))", "~X(", ":-H", ":-BD", ":)", ":|", ":D", ":(", ";)", ":X", ":>", ":P"};
    private static int smileyCount = smileys.length;
    public static Image smileyImage;
    public static Image logoImage;
    public static Image vipImage;
    private static Image lvImage;
    /**
     * Row height of the vip digit strip; the level strip uses one less, 8.
     */
    private static int charSpacing = 9;
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static String digitChars = "0123456789";
    private static int spaceWidth = 4;
    private static int vipWidth;
    private static int lvWidth;
    private static int scratchIndex;
    /**
     * Advance widths per digit before the style-dependent reduction of 1 or 2 pixels.
     */
    private static byte[] digitWidths = new byte[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8};

    public static int textWidth(String text) {
        return font.stringWidth(text);
    }

    public static int fontHeight() {
        return font.getHeight();
    }

    public static int smileyIndex(String code) {
        for(int index = 0; index < smileyCount; ++index) {
            if (code.equals(smileys[index])) {
                return index;
            }
        }

        // 100 is outside the 25 valid indexes 0..24 and marks an unknown code.
        return 100;
    }

    // Replaces at most five smiley codes with the characters 30000 + smiley index.
    public static String encodeSmileys(String text, boolean keepPlain) {
        int remaining = 5;

        for(int index = 0; index < smileyCount; ++index) {
            // Matching runs on an upper-cased copy, so lowercase letters in the text match the
            // uppercase letters in the codes; the replacement is spliced into the original text at
            // the same offset. Example: ":p" at offset 3 becomes char 30024 at offset 3.
            while((scratchIndex = text.toUpperCase().indexOf(smileys[index])) != -1) {
                text = (new StringBuffer(String.valueOf(text.substring(0, scratchIndex)))).append((char)(index + 30000)).append(text.substring(scratchIndex + smileys[index].length())).toString();
                if (--remaining <= 0) {
                    break;
                }
            }

            if (remaining <= 0) {
                break;
            }
        }

        // Returns null when nothing was replaced, unless the caller asked for the plain text back.
        if (remaining == 5 && !keepPlain) {
            return null;
        } else {
            return text;
        }
    }

    public static int measureText(String text, int style) {
        // The style argument is not passed on; width is always measured as the level style.
        return measureRange(text, 0, text.length(), 1);
    }

    // Width of the digit glyphs from start up to the next line break.
    private static int measureRange(String text, int start, int count, int style) {
        int width = 0;
        int end;
        // Clamps the range so a count past the end of the text cannot index beyond it.
        if ((end = start + count) > text.length()) {
            end = text.length();
        }

        for(int pos = start; pos < end; ++pos) {
            char ch;
            if ((ch = text.charAt(pos)) == '\n') {
                return width;
            }

            if ((scratchIndex = digitChars.indexOf(ch)) != -1) {
                // Example: "12" in style 1 measures (8-2)+(8-2) = 12; a space or any non-digit
                // adds 4.
                width = width + digitWidths[scratchIndex] - (style == 0 ? 1 : 2);
            } else {
                width += spaceWidth;
            }
        }

        return width;
    }

    // Draws digits from the vip (style 0) or level digit strip; the alignment is always left.
    public static void drawDigitText(String text, int x, int y, int align, Graphics graphics, int style) {
        int length = text.length();
        int alignment = 0;
        int end = length;
        if (end > text.length()) {
            end = text.length();
        }

        int drawX;
        if (alignment == 0) {
            drawX = x;
        } else if (alignment == 1) {
            drawX = x - measureRange(text, 0, length, style);
        } else {
            drawX = x - (measureRange(text, 0, length, style) >> 1);
        }

        int drawY = y;

        for(int pos = 0; pos < end; ++pos) {
            char ch;
            if ((ch = text.charAt(pos)) == '\n') {
                if (alignment == 0) {
                    drawX = x;
                } else if (alignment == 1) {
                    drawX = x - measureRange(text, pos + 1, length - pos - 1, style);
                } else {
                    drawX = x - (measureRange(text, pos + 1, length - pos - 1, style) >> 1);
                }

                // A newline restarts at x and moves down one strip row: 9 pixels for style 0, 8
                // otherwise.
                drawY = drawY + (style == 0 ? charSpacing : charSpacing - 1);
            } else {
                int digit;
                if ((digit = digitChars.indexOf(ch)) >= 0) {
                    // Each digit is one row of a vertical strip image.
                    graphics.drawRegion(style == 0 ? vipImage : lvImage, 0, digit * (style == 0 ? charSpacing : charSpacing - 1), style == 0 ? vipWidth : lvWidth, style == 0 ? charSpacing : charSpacing - 1, 0, drawX, drawY, Graphics.TOP | Graphics.LEFT);
                    drawX = drawX + digitWidths[digit] - (style == 0 ? 1 : 2);
                } else {
                    drawX += spaceWidth;
                }
            }
        }

    }

    /**
     * Sets the shared font on every call, since the Graphics object may carry another font.
     */
    public static void drawText(Graphics graphics, String text, int x, int y, int align) {
        graphics.setFont(font);
        int anchor = 0;
        // Any other align passes 0, which Graphics treats as TOP|LEFT.
        if (align == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        } else if (align == 1) {
            anchor = Graphics.TOP | Graphics.HCENTER;
        } else if (align == 2) {
            anchor = Graphics.TOP | Graphics.RIGHT;
        }

        graphics.drawString(text, x, y, anchor);
    }

    static {
        font.getHeight();

        // Loading stops at the first image that fails; that image, its width and every field after
        // it stay unset.
        try {
            smileyImage = Image.createImage("/smiley.png");
            logoImage = Image.createImage("/logoxc.png");
            vipImage = Image.createImage("/vipNo.png");
            vipWidth = vipImage.getWidth();
            lvImage = Image.createImage("/lvNo.png");
            lvWidth = lvImage.getWidth();
        } catch (IOException e) {
        }

        String sample = " 1234567890_-+=\\~`!@#$%^&*()|qwertyuiop[]{}asdfghjkl;':\"zxcvbnm,./<>?ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        font.stringWidth(sample);
        sample.length();
    }
}
