/*
 * Scrollable chat log that keeps every message as formatted strings in one Vector, each line
 * usually starting with a marker char that paint turns into colour, link, sender-name and smiley
 * drawing. addMessage and addMessageFrom wrap text to the panel width, append the pieces and
 * recompute maxScroll. Key and pointer handlers move scrollTarget, and tick must be called
 * repeatedly to ease scrollPos toward it and derive firstLine, which paint uses to choose the rows
 * it draws. The selection index and line count also drive the static ScrollIndicator, and
 * getSelectionText rebuilds a whole message's plain text from its wrapped lines.
 */
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
 * Each line starts with char 31000 + color code. Char 31100 starts a link line,
 * char 32000 ends the sender's name and chars from 30000 on are smiley indices.
 */
public final class ChatPanel extends Widget {
    /**
     * The scroll target; scrollPos is the drawn value, eased toward it in tick.
     */
    private int scrollTarget;
    /**
     * Target minus position, times 4, from the last tick; only tick reads it.
     */
    private int scrollVelocity;
    /**
     * Eighths of a pixel carried between ticks; the mask in tick keeps it in 0..15.
     */
    private int scrollRemainder;
    private int scrollPos;
    /**
     * Largest scrollPos: 8 plus the lines beyond the view (with two spare) times the line height;
     * negative while the log is short.
     */
    private int maxScroll;
    private Vector lines;
    /**
     * Rows that fit in the height plus two; paint draws from firstLine - 1 up to firstLine +
     * visibleLines.
     */
    private int visibleLines;
    /**
     * Index of the highlighted line, -1 for none; moved by handleKey and scrollToBottom.
     */
    private int selected = -1;
    /**
     * Set from scrollPos in tick and while dragging, and directly by scrollToBottom.
     */
    private int firstLine;

    /**
     * Scratch count reused by several methods: the wrapped piece count in the add methods, the row
     * bound in paint.
     */
    private int lineCount;
    private int charCount;
    boolean showAvatars;
    /**
     * Cached lines.size(), refreshed after every append.
     */
    private int lineTotal;
    /**
     * Colour used for the part of the line being painted.
     */
    private Integer textColor;
    private boolean dragging;
    private int lastX;
    private int lastY;


    static {
        new Date();
    }

    /**
     * True within 20 pixels of the bottom: with maxScroll 200, scrollPos 181 counts and 180 does
     * not.
     */
    public final boolean isScrolledToEnd() {
        if (this.scrollPos > this.maxScroll - 20) {
            return true;
        }
        return false;
    }

    /**
     * For a height of 200 and a 20-pixel line, visibleLines is 200 / 20 + 2 = 12.
     */
    public ChatPanel(int x, int y, int width, int height) {
        super(1, 1, width, height, true);
        this.scrollable = true;
        this.enabled = false;
        this.visibleLines = (height / Fonts.lineHeight) + 2;
        this.lines = new Vector();
        this.selectCommand = new KeyCommand("Chat", null);
    }

    /**
     * Splits out embedded links into their own lines; a link at position 0 has no text before it,
     * and a link ending the message is handled by the startsWith check below.
     */
    public final void addMessage(String text, int colorIndex) {
        int idx;
        while ((idx = text.indexOf("http://")) >= 0
                || (idx = text.indexOf("vtp://")) >= 0) {
            // Text before the link becomes its own message, and the recursive call splits any
            // links that text holds.
            if (idx > 0) {
                this.addMessage(text.substring(0, idx), colorIndex);
            }
            text = text.substring(idx);
            // The link ends at the first space; without one the rest of the text is the link,
            // stored by the check after the loop.
            int endIdx = text.indexOf(" ");
            if (endIdx == -1) {
                break;
            }
            // The recursive call sees a link with no space, breaks at once and stores it as a link
            // line; the remaining text keeps its leading space.
            this.addMessage(text.substring(0, endIdx), colorIndex);
            text = text.substring(endIdx);
        }
        // Link lines are stored unwrapped behind the 31100 marker, and this branch returns without
        // recomputing maxScroll or the scroll indicator.
        if (text.startsWith("http://") || text.startsWith("vtp://")) {
            String m = new StringBuffer(String.valueOf('\u797c')).append(text).toString();
            this.lines.addElement(m);
            this.lineTotal = this.lines.size();
            return;
        }

        // Wrapping always leaves 100 pixels here, and every wrapped piece gets the colour marker,
        // so getSelectionText treats each piece as a message of its own.
        String[] msgs = Fonts.wrap(text, this.width - 100, Fonts.mainFont);
        this.lineCount = msgs.length;
        for (int j = 0; j < this.lineCount; j++) {
            msgs[j] = new StringBuffer(String.valueOf((char) (31000 + colorIndex)))
                    .append(msgs[j]).toString();
        }
        for (int j = 0; j < this.lineCount; j++) {
            this.lines.addElement(msgs[j]);
        }
        this.lineTotal = this.lines.size();
        // Example: 30 lines, 12 visible rows and a 20-pixel line give 8 + 20 * 20 = 408; with 3
        // lines it is 8 - 7 * 20 = -132, which tick clamps to 0.
        this.maxScroll = 8 + (this.lineTotal - this.visibleLines + 2) * Fonts.lineHeight;
        this.updateScrollIndicator();

    }

    public final void addMessageFrom(String from, String msg, int colorIndex) {
        // A message starting with "http" shows link text from the sender, then the raw link as its
        // own marker line; text after a space follows in lines of its own, in the text colour (2).
        msg = TextUtil.decode(msg);
        if (msg.startsWith("http")) {
            // The recursive call takes the normal path below, so the link text line carries the
            // sender name and colour.
            this.addMessageFrom(from, Strings.linkText(), colorIndex);
            int space = msg.indexOf(' ');
            // rest keeps its leading space; with no space the whole message is the link.
            String rest = space < 0 ? "" : msg.substring(space);
            msg = new StringBuffer(String.valueOf('\u797c'))
                    .append(space < 0 ? msg : msg.substring(0, space)).toString();
            this.lines.addElement(msg);
            this.lineTotal = this.lines.size();
            if (rest.length() > 0) {
                this.addMessage(rest, 2);
            }
            return;
        }
        String modified = SmileyText.encodeSmileys(msg, true);
        // Only the first wrapped piece carries the colour marker, and the name ends at the 32000
        // char, so paint draws the name in the line colour and the text in the default colour.
        // Continuation lines have no marker, which getSelectionText uses to find message bounds.
        String text = new StringBuffer(String.valueOf((char) (31000 + colorIndex)))
                .append(from).append(": \u7d00").append(modified).toString();
        // Avatars take 100 pixels of width, otherwise 8 are left.
        String[] msgs = Fonts.wrap(text, this.showAvatars ? this.width - 100 : this.width - 8, Fonts.mainFont);
        this.lineCount = msgs.length;
        for (int i = 0; i < this.lineCount; i++) {
            this.lines.addElement(msgs[i]);
        }
        this.lineTotal = this.lines.size();
        this.maxScroll = 8 + (this.lineTotal - this.visibleLines + 2) * Fonts.lineHeight;
        this.updateScrollIndicator();
    }

    public final boolean handleKey(int key) {
        // key 12 moves the selection up, key 13 moves it down
        if (key == 12) {
            if (this.selected > 0) {
                this.selected--;
            }
            // The view moves one line per key however far the selection is from it; going up may
            // set -lineHeight, and tick then holds scrollPos at 0.
            this.scrollTarget -= Fonts.lineHeight;
            if (this.scrollTarget < (-Fonts.lineHeight)) {
                this.scrollTarget = -Fonts.lineHeight;
            }
            if (ScrollIndicator.visible) {
                ScrollIndicator.setActive(true);
            }
        } else if (key == 13) {
            if (this.selected < this.lineTotal - 1) {
                this.selected++;
            }
            this.scrollTarget += Fonts.lineHeight;
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (ScrollIndicator.visible) {
                ScrollIndicator.setActive(true);
            }
        }
        // Every key counts as handled, including ones other than 12 and 13.
        return true;
    }

    public final boolean allowsKey(int keyCode) {
        // Every key is passed on and accepted.
        this.handleKey(keyCode);
        return true;
    }

    public final void paint(Graphics g) {
        g.setClip(left + 2, top + 25, width - 3, height -
                3);
        g.translate(2, 2);
        // With the origin shifted by -scrollPos, row idx sits at content y idx * lineHeight + 32,
        // so scrolling only moves the origin.
        g.translate(0, -this.scrollPos);
        int yPos;
        int x;
        String chunk;
        if (selected != -1) {
            // yPos is reused as the highlight width: the full width, or 55 less with avatars.
            yPos = this.width;
            if (this.showAvatars) {
                yPos = this.width - 55;
            }
            textColor = Fonts.defaultColor;
            g.setColor(Theme.getHoverFill());
            // The highlight starts one pixel below the row's text y of 32.
            g.fillRect(1, (this.selected) * Fonts.lineHeight + 33, yPos, Fonts.lineHeight);
        }

        // lineCount is reused as the exclusive end row.
        lineCount = this.firstLine + this.visibleLines;


        // One row above firstLine is drawn as well; negative indices are skipped and the loop
        // stops at lineTotal.
        for (int idx = this.firstLine - 1; idx < this.lineCount; idx++) {
            if (idx < 0) {
                continue;
            }
            // Errors in one row, such as an empty string, are swallowed so later rows still draw.
            try {
                if (idx >= this.lineTotal)
                    break;
                String msg = (String) this.lines
                        .elementAt(idx);
                textColor = Fonts.defaultColor;
                int ci = 0;
                // A first char of 31000 or more is a marker, skipped by starting at ci = 1; code 0
                // and link lines (100) use the highlight colour, 1 the secondary and any other the
                // default.
                if (msg.charAt(0) >= 31000) {
                    int code = msg.charAt(0) - 31000;
                    if (code != 0 && code != 100) {
                        if (code == 1) {
                            textColor = Fonts.secondaryColor;
                        } else if (code == 2) {
                            textColor = Fonts.defaultColor;
                        }
                    } else {
                        textColor = Fonts.highlightColor;
                    }
                    ci = 1;
                }
                x = 8;
                chunk = "";
                this.charCount = msg.length();
                for (int j = ci; j < this.charCount; j++) {
                    char c = msg.charAt(j);
                    // The name terminator flushes the name in the line colour and switches to the
                    // default colour for the message text.
                    if (c == '\u7d00') {
                        g.setColor(textColor.intValue());
                        yPos = 32;
                        Fonts.forColor(textColor).drawString(chunk, x, idx * Fonts.lineHeight
                                + yPos, g);
                        x += Fonts.stringWidth(chunk, Fonts.mainFont);
                        chunk = "";
                        textColor = Fonts.defaultColor;
                    } else if (c >= 30000) {
                        g.setColor(textColor.intValue());
                        Fonts.forColor(textColor).drawString(chunk, x, idx * Fonts.lineHeight
                                + 32, g);
                        x += Fonts.stringWidth(chunk, Fonts.mainFont);
                        chunk = "";
                        g.drawRegion(SmileyText.smileyImage, (c - 30000)
                                * 18, 0, 18, 18, 0, x + 10, (idx * Fonts.lineHeight) + (Fonts.lineHeight >> 1) + 32, Graphics.HCENTER | Graphics.VCENTER);
                        x += 20;
                    } else {
                        chunk = new StringBuffer(String.valueOf(chunk)).append(c)
                                .toString();
                    }
                }

                // Draws what follows the last name end or smiley.
                g.setColor(textColor.intValue());
                Fonts.forColor(textColor).drawString(chunk, x, idx * Fonts.lineHeight
                        + 32, g);
            } catch (Exception ex) {
            }
        }
        g.translate(0, this.scrollPos);
        g.translate(-2, -2);
        // Zeroes whatever translation is left, the caller's included, and the wide clip leaves
        // later drawing unclipped.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(-1000, -1000, 2000, 2000);
    }


    /**
     * Eases toward the target: a difference of 10 adds 40 to the remainder, moving 5 pixels, and the
     * low 4 bits carry over.
     */
    public final void tick() {
        // A target outside 0..maxScroll keeps this branch running every tick, but the clamps hold
        // the position.
        if (this.scrollPos != this.scrollTarget) {
            int distance = this.scrollTarget - this.scrollPos;
            this.scrollVelocity = distance << 2;
            this.scrollRemainder += this.scrollVelocity;
            // Each tick covers about half the gap (distance * 4 / 8). Arithmetic shifts round
            // negative moves down: distance -1 gives -4, moving -1 pixel with 12 left after the
            // mask.
            this.scrollPos += (this.scrollRemainder >> 3);
            this.scrollRemainder &= 15;
            // maxScroll is applied before 0, so a negative maxScroll still leaves scrollPos at 0.
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            if (this.scrollPos < 0) {
                this.scrollPos = 0;
            }
            // Starts one row above the row at scrollPos: scrollPos 45 with 20-pixel rows gives
            // firstLine 1.
            this.firstLine = (this.scrollPos / Fonts.lineHeight) - 1;
            if (this.firstLine < 0) {
                this.firstLine = 0;
            }
        }
    }

    public final void updateScrollIndicator() {
        // ScrollIndicator is static, so this sets the shared indicator; the test counts top plus
        // lineHeight + 2 per line against the panel height, and the range is the line count.
        if (top + (this.lines.size() * (Fonts.lineHeight + 2)) >= height) {
            ScrollIndicator.visible = true;
            ScrollIndicator.setRange(this.lines.size());
        } else {
            ScrollIndicator.visible = false;
        }
    }

    public final void paintOverlay(Graphics g) {
        if (ScrollIndicator.visible) {
            // The indicator position is the selected line, not the scroll offset.
            ScrollIndicator.draw(g, this.selected);
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Drags measure from here; a tap alone changes neither scroll nor selection.
        this.lastX = x;
        this.lastY = y;
    }

    public final void onPointerReleased(int x, int y) {
        if (this.dragging) {
            this.dragging = false;
            // Flick of eight times the movement since the last drag event: a last move of 4 pixels
            // down lowers scrollTarget by 32, which tick then eases toward.
            this.scrollTarget -= (y - this.lastY) << 3;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            } else if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
        }
        if (ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
        }
    }

    public final void onPointerDragged(int x, int y) {
        // Moves of 1 pixel or less leave lastX and lastY unchanged, so slow movement accumulates
        // until it crosses the threshold.
        if (FriendList.abs(x - this.lastX) > 1
                || FriendList.abs(y - this.lastY) > 1) {
            this.dragging = true;
            this.scrollTarget -= y - this.lastY;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            } else if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            // While dragging, the view follows the finger directly, without tick's easing, so
            // firstLine is recomputed here too.
            this.scrollPos = this.scrollTarget;
            this.firstLine = (this.scrollPos / Fonts.lineHeight) - 1;
            if (this.firstLine < 0) {
                this.firstLine = 0;
            }
            this.lastX = x;
            this.lastY = y;
        }
        if (ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
        }
    }

    public final void paintFocus(Graphics g) {
    }

    public final void scrollToBottom() {
        // firstLine may go negative with few lines, and paint skips negative rows; scrollPos
        // reaches maxScroll through tick.
        this.firstLine = this.lineTotal - this.visibleLines;
        this.selected = this.lineTotal - 1;
        this.scrollTarget = this.maxScroll;
    }

    public final String getSelectedLine() {
        if (this.selected == -1) {
            // Otherwise the stored line is returned with its markers.
            return "";
        }
        return (String) this.lines.elementAt(this.selected);
    }

    public final String getSelectionText() {
        if (this.selected == -1) {
            return "";
        }
        int line = this.selected;
        int start = line;
        // end starts at the line after the selection, capped at the last index.
        int end = Math.min(line + 1, this.lines.size() - 1);
        while (((String) this.lines.elementAt(start)).charAt(0) < 31000) {
            if (start <= 0) {
                start = 0;
                break;
            }
            start--;
        }
        while (true) {
            // Walks forward to the next marked line and steps back before it, or stops at the last
            // line. Example: lines A1, A2, A3, B1 with only A1 and B1 marked and A2 selected give
            // start 0 and end 2.
            if (((String) this.lines.elementAt(end)).charAt(0) >= 31000) {
                end--;
                if (end < 0) {
                    end = 0;
                }
                break;
            } else {
                if (end >= this.lines.size() - 1) {
                    end = this.lines.size() - 1;
                    break;
                }
                end++;
            }
        }
        // When the line after the selection is marked, or a marked selection is the last line, the
        // walk ends one short; this brings end back to start.
        if (end < start) {
            end = start;
        }
        String result = "";
        for (int i = start; i <= end; i++) {
            result = new StringBuffer(String.valueOf(result)).append(
                    (String) this.lines.elementAt(i)).append(" ").toString();
        }
        // Dropping everything up to the 32000 char removes the colour marker, the sender name and
        // ': '.
        for (int j = 0; j < result.length(); j++) {
            if (result.charAt(j) == '\u7d00') {
                result = result.substring(j + 1);
            }
        }
        // On an exception the text built so far is returned.
        try {
            for (int k = 0; k < result.length(); k++) {
                if (result.charAt(k) >= 31000) {
                    // A line's colour or link marker is no text.
                    result = new StringBuffer(String.valueOf(result.substring(0, k)))
                            .append(result.substring(k + 1)).toString();
                    // Stays on k, which now holds the next char.
                    k--;
                } else if (result.charAt(k) >= 30000) {
                    // A smiley becomes its text from SmileyText.smileys, indexed by the char minus
                    // 30000.
                    result = new StringBuffer(String.valueOf(result.substring(
                            0, k))).append(
                            SmileyText.smileys[result.charAt(k) - '\u7530'])
                            .append(result.substring(k + 1)).toString();
                }
            }
            return result;
        } catch (Exception e) {
        }
        return result;
    }
}
