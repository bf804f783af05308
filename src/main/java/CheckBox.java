/*
 * Draws a selectable row of a RadioGroup as a check icon and a label. It tells its group to select
 * its index either when tapped or two ticks after key 16. The two icons are loaded once and shared
 * by every instance.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CheckBox extends Widget {

    private String label;
    private int pressTimer;
    public RadioGroup group;
    public int index;
    private int labelWidth;
    public boolean checked;
    public static Image[] icons;

    public CheckBox() {
        loadIcons();
    }

    public static void loadIcons() {
        // Icons are loaded only on the first call; index 0 is drawn when unchecked and 1 when
        // checked, and a failed load leaves that slot null.
        if (icons == null) {
            icons = new Image[2];
            for (int i = 0; i < 2; ++i) {
                try {
                    icons[i] = Image.createImage(new StringBuffer("/a").append(i).append(".png").toString());
                } catch (IOException ignored) {
                }
            }
            return;
        }
    }

    /**
     * The x and y arguments are ignored: the box starts at 0,0, and its height is capped at 19, so
     * a maxHeight of 25 gives 19.
     */
    public CheckBox(String text, int x, int y, int maxWidth, int maxHeight) {
        this();
        pressTimer = 0;
        label = text;
        left = 0;
        top = 0;
        width = maxWidth;
        height = (maxHeight < 19 ? maxHeight : 19);
    }

    public final boolean handleKey(int keyCode) {
        // Key 16 arms a two-tick countdown instead of acting at once; tick then calls
        // group.selectBox, so group must already be set, as createBoxes does.
        if (keyCode == 16) {
            pressTimer = 2;
            return false;
        }
        return true;
    }

    public final void onPointerReleased(int x, int y) {
        group.selectBox(index);
    }

    public final void paint(Graphics gr) {
        boolean isSelected;
        // When focused, a light-blue band is drawn from 20 px right of left, and a line is drawn
        // under the label, 2 px thick if checked and 1 px otherwise.
        if (isSelected = isFocused()) {
            this.labelWidth = Fonts.textWidth(this.label, Fonts.defaultFont);
            gr.setColor(0xADD8E6);
            gr.fillRect(this.left + 20, this.top, this.labelWidth + 10, this.height);
            gr.setColor(30668);
            gr.fillRect(this.left + 25, this.top + this.height - 2, this.labelWidth, this.checked ? 2 : 1);
        }
        gr.setColor(30668);
        Fonts.get(Fonts.labelFont).drawString(this.label, this.left + 23, this.top + (this.height - Fonts.lineHeight >> 1), gr);
        gr.drawImage(icons[this.checked ? 1 : 0], this.left + 10, this.top + (this.height >> 1), Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void tick() {
        if (pressTimer > 0) {
            pressTimer--;
            if (pressTimer == 0) {
                group.selectBox(index);
            }
        }
    }

    public final void paintFocus(Graphics gr) {
    }

    public final boolean allowsKey(int keyCode) {
        return true;
    }
}
