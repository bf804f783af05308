import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Editable text field. Typed characters go in at the caret while it has focus; a tap on the
 * focused field opens the phone's own TextBox editor, whose OK hands the text back.
 */
public final class TextInput extends Widget {
    /**
     * Caret blink speed setting, 0 (slow) to 6 (fast).
     */
    public static int caretSpeed = 2;
    /**
     * Must be set before tick runs on the active widget, since tick asks whether it is shown.
     */
    public static Canvas canvas;
    public static MIDlet midlet;
    /**
     * 0 tries video capture before image capture for the camera.
     */
    public static int cameraMode;
    private StringBuffer text = new StringBuffer();
    private int caret;
    /**
     * setText cuts longer text to this length; typing and insertText stop at it.
     */
    private int maxLength = 250;
    /**
     * 0 any text, 1 digits only, 2 password.
     */
    private int mode;
    private int lines = 1;
    private int background = 0xffffff;
    private int blink;
    public boolean showBorder = true;
    public int hintMarker;
    /**
     * False keeps the phone's editor closed, as in the chat line where the centre key sends.
     */
    public boolean editable = true;
    /**
     * Caret blink state.
     */
    public boolean caretVisible;
    public boolean wrapped;
    public boolean multiline;

    public TextInput() {
    }

    public TextInput(String text, int maxLength, int mode) {
        this.maxLength = maxLength;
        this.mode = mode;
        // Called after maxLength is set, so the given limit cuts the initial text.
        setText(text);
    }

    public final String getText() {
        return text.toString();
    }

    public final void setText(String s) {
        text.setLength(0);
        if (s != null) {
            text.append(s.length() > maxLength ? s.substring(0, maxLength) : s);
        }
        // The caret always ends up after the last character.
        caret = text.length();
    }

    public final void insertText(String s) {
        for (int i = 0; i < s.length() && text.length() < maxLength; i++) {
            // Inserts at the caret; characters past maxLength are dropped.
            text.insert(caret++, s.charAt(i));
        }
    }

    public final void reset() {
        setText("");
    }

    public final void onTextEntered(String s) {
        setText(s);
        close();
    }

    /**
     * Typing goes here while this is the active widget and still on its form.
     */
    public final boolean isEditing() {
        return App.activeWidget == this && form != null && form.items.contains(this);
    }

    /**
     * Leaves editing: the form scrolls to its focus again.
     */
    public final void close() {
        if (App.activeWidget == this) {
            App.activeWidget = null;
        }
    }

    public final void setInputMode(int mode) {
        this.mode = mode;
    }

    public final void setMaxLength(int maxLength) {
        // Text already longer is not cut; only later input is held to the new limit.
        this.maxLength = maxLength;
    }

    public final void setLines(int lines) {
        this.lines = lines;
        multiline = lines > 1;
    }

    public final void setBackground(int color) {
        background = color;
    }

    /**
     * Opens the phone's editor on the text; BackTask closes editing when the canvas is back.
     */
    public final void edit() {
        midlet = ViTalk.instance;
        int constraints = mode == 1 ? TextField.NUMERIC : (mode == 2 ? TextField.PASSWORD : TextField.ANY);
        TextBox box = new TextBox("", getText(), maxLength, constraints);
        box.addCommand(new Command(Strings.okLabel(), Command.OK, 1));
        box.addCommand(new Command(Strings.backLabel(), Command.BACK, 2));
        box.setCommandListener(new TextBoxListener(this, box));
        // Marked as editing before the phone's editor takes the display.
        App.activeWidget = this;
        App.pendingAction = new BackTask(this);
        Display.getDisplay(midlet).setCurrent(box);
    }

    public final boolean handleKey(int key) {
        // Backspace removes the character before the caret.
        if (key == 8) {
            if (caret > 0) {
                text.deleteCharAt(--caret);
            }
            return false;
        }
        // Codes above 32 are typed. Space is typed only outside digits mode. A rejected non-digit
        // is still used up.
        if (key > 32 || (key == 32 && mode != 1)) {
            if (mode == 1 && (key < '0' || key > '9')) {
                return false;
            }
            if (text.length() < maxLength) {
                text.insert(caret++, (char) key);
            }
            // Typing makes this the active widget even without the phone's editor.
            App.activeWidget = this;
            return false;
        }
        // At either end the key returns true and passes on.
        if (key == 14 && caret > 0) {
            caret--;
            return false;
        }
        if (key == 15 && caret < text.length()) {
            caret++;
            return false;
        }
        return true;
    }

    public final boolean allowsKey(int key) {
        return true;
    }

    public final void onPointerReleased(int x, int y) {
        // The first tap only focuses the field; a tap on the focused field opens the editor.
        if (isFocused()) {
            if (editable) {
                edit();
            }
            return;
        }
        form.selectItem(this);
    }

    public final void tick() {
        // Speed 2 toggles the caret every 11 ticks, speed 6 every 3 and speed 0 every 15.
        if (++blink > 14 - (caretSpeed << 1)) {
            blink = 0;
            caretVisible = !caretVisible;
        }
        // Editing ends once focus has moved on and the canvas is shown again, not while the
        // phone's editor covers it.
        if (App.activeWidget == this && !isFocused() && canvas.isShown()) {
            close();
        }
    }

    public final void paint(Graphics g) {
        boolean focused = isFocused();
        g.setColor(background);
        g.fillRect(left + 1, top + 1, width - 1, height - 1);
        if (showBorder) {
            g.setColor(focused ? Theme.getFocusEdge() : Theme.getLabelTone());
            TextButton.drawFrame(g, left, top, width, height);
        }
        String shown = getText();
        if (mode == 2) {
            // Stars keep the same length, so the caret offset measured below still matches.
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        int room = width - 8;
        // Saved here and restored at the end, so the text cannot paint outside the box.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(left + 2, top + 1, width - 3, height - 1);
        g.setColor(0x222222);
        if ((multiline || wrapped) && lines > 1) {
            String[] rows = Fonts.wrap(shown, room, Fonts.font);
            // Rows past lines are not drawn.
            for (int i = 0; i < rows.length && i < lines; i++) {
                Fonts.get(Fonts.font).drawString(rows[i], left + 4, top + 3 + i * Fonts.lineHeight, g);
            }
        } else {
            // The text slides left so the caret always stays inside the box.
            int caretX = Fonts.stringWidth(shown.substring(0, caret), Fonts.font);
            // Caret 150 pixels in with 120 of room gives shift 30, so the text starts 30 pixels
            // further left.
            int shift = caretX - room;
            int x = left + 4 - (shift > 0 ? shift : 0);
            Fonts.get(Fonts.font).drawString(shown, x, top + 3, g);
            if (focused && caretVisible) {
                g.fillRect(x + caretX, top + 3, 1, Fonts.lineHeight);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }
}
