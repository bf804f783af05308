/*
 * Screen model for a scrollable, focusable list of widgets drawn on a Graphics, with a soft-key
 * bar along the bottom and an optional background colour or image. paint draws the background, the
 * visible items, the scroll indicator, the soft-key labels and the overlay hook in that order.
 * handleInput takes key-state arrays, moves focus among enabled items, runs soft-key actions and
 * ticks every widget; the pointer handlers route touches to widgets or scroll the form. Scrolling
 * keeps a target, scrollTarget, set by focus changes and drags, and the offset actually painted
 * and hit-tested, scrollOffset. Screen sizes are static and shared by every form, and layoutItems
 * must run after items change so itemCount and the scroll range are current.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Non-final methods are the ones a subclass can override: paint, paintBackground, paintOverlay,
 * the item list methods, the pointer handlers, findItemById, layoutItems and paintScrollIndicator.
 */
public class CanvasForm {

    /**
     * Fill colour for the whole screen, or -1 for none; the fill is also skipped when noScroll is
     * set.
     */
    public int backColor;
    /**
     * Id looked up in ImageCache for the background image, or -1 for none.
     */
    public int backImageId;
    /**
     * Background image position, computed once from anchor on the first paint that finds the
     * image.
     */
    public int imageX;
    public int imageY;
    /**
     * Where paintBackground places the image: 2 top centre, 3 top right, 4 bottom left, 5 bottom
     * centre, 6 bottom right, 7 middle left, 8 centre, 9 middle right, any other value top left;
     * top rows sit at topMargin.
     */
    public int anchor;
    public boolean visible;
    /**
     * Layout sizes shared by every form; the soft-key bar is drawn from just below screenHeight,
     * so screenHeight marks the bottom of the content area.
     */
    public static int barHeight;
    public static int itemGap;
    public static int topMargin;
    public static int screenWidth;
    public static int screenHeight;
    public String screenTitle;
    public String leftHint ;
    public String hintText ;
    /**
     * Widgets in paint order; later entries draw over earlier ones and are hit-tested first.
     */
    public Vector items;
    /**
     * Form-level soft-key commands; the focused widget's leftCommand, rightCommand or
     * selectCommand overrides each slot, both in the painted label and in the action run.
     */
    public KeyCommand leftKey;
    public KeyCommand rightKey;
    public KeyCommand centerKey;
    /**
     * Index of the focused widget in items, or -1 when nothing is focused, which also stops all
     * key handling.
     */
    public int selectedIndex;
    /**
     * Set by startSlide and cleared by updateSlide once the offset comes near zero.
     */
    public boolean sliding;
    public int slideOffset;
    private int slideStep;
    /**
     * When true, touches neither scroll the form nor record the touch point; widgets under the
     * pointer still receive events.
     */
    public boolean locked;
    /**
     * Scroll position the form wants; handleInput copies it into scrollOffset while the focused
     * item is not the active widget, and a drag sets both at once.
     */
    public int scrollTarget;
    public int scrollOffset;
    /**
     * Carry for the eased scroll step: only the low four bits survive after the shift right by 4.
     */
    private int scrollVelocityY;
    private int scrollDelta;
    public int formId;
    public boolean wrap;
    /**
     * Cached items.size(); addItem does not refresh it, so a new item is painted and navigated
     * only after layoutItems, handleInput, selectItem or removeItem runs.
     */
    private int itemCount;
    /**
     * Turns off the background colour fill and the scroll-down case of ensureSelectedVisible.
     */
    public boolean noScroll = false;
    /**
     * Labels chosen afresh on each paintSoftKeys call; defaultLabel fills any slot with no
     * command.
     */
    private String leftLabel;
    private String rightLabel;
    private String centerLabel;
    private String defaultLabel;
    /**
     * Vertical position for the soft-key labels, shared by every form.
     */
    public static int softKeyY;
    /**
     * Background image size; imageWidth equal to unmeasuredWidth triggers measuring and
     * positioning.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Frame count for held keys, shared by every form and every key; a fresh press resets it to 0.
     */
    private static int pressCount;
    /**
     * True from a drag that scrolled the form until the next release.
     */
    private boolean dragActive;
    /**
     * Last pointer position, the reference point for drag deltas.
     */
    protected int touchX;
    protected int touchY;
    /**
     * Largest scrollTarget a touch may set: content height minus screenHeight, written by
     * layoutItems only when content overflows, and 0 until then.
     */
    private int maxScrollY;

    /**
     * Direction -1 starts the offset at +screenWidth moving left; any other value starts it at
     * -screenWidth moving right.
     */
    public final void startSlide(int direction) {
        sliding = true;
        if (direction == -1) {
            slideOffset = screenWidth;
            // The offset starts a full screen width to one side and each update moves it a quarter
            // width back; the slide stops once the offset is within 10 of zero.
            slideStep = -screenWidth >> 2;
            return;
        }
        // Example with screenWidth 240: offsets -240, -180, -120, -60, 0, so the slide ends after
        // four updateSlide calls.
        slideOffset = -screenWidth;
        slideStep = screenWidth >> 2;
    }

    /**
     * Both wrapping helpers write into hintText: this one wraps screenTitle to the given width,
     * setWrappedText wraps any text to the screen width less 20.
     */
    public final void wrapTitle(int maxWidth) {
        hintText = Fonts.wrapText(screenTitle, maxWidth, Fonts.defaultFont);
    }

    public final void setWrappedText(String text) {
        hintText = Fonts.wrapText(text, screenWidth - 20, Fonts.defaultFont);
    }

    /**
     * Starts with no background colour or image, empty labels and hints, and no focused item.
     */
    public CanvasForm() {
        wrap = false;
        backColor = -1;
        backImageId = -1;
        leftHint = "";
        hintText = "";
        // ImageCache.unmeasuredWidth marks the image size as not yet measured, so the background
        // position is computed on the first paint with a loaded image.
        imageWidth = ImageCache.unmeasuredWidth;
        leftLabel = "";
        rightLabel = "";
        centerLabel = "";
        defaultLabel = "";
        items = new Vector();
        selectedIndex = -1;
    }

    /**
     * After the items, the clip is widened to a 1000 by 1000 area so the scroll indicator, soft
     * keys and the paintOverlay hook are not held to the item area; the overlay lands on top of
     * everything.
     */
    public void paint(Graphics gr) {
        paintBackground(gr);
        paintItems(gr);
        gr.setClip(0, 0, 1000, 1000);
        paintScrollIndicator(gr);
        paintSoftKeys(gr);
        paintOverlay(gr);
    }

    /**
     * Precedence is defaultLabel, then the form's keys, then the focused widget's commands, the
     * same order handleInput uses when it picks an action.
     */
    public final void paintSoftKeys(Graphics gr) {
        gr.setClip(0, 0, 1000, 1000);
        paintSoftKeyBar(gr);
        leftLabel = defaultLabel;
        rightLabel = defaultLabel;
        centerLabel = defaultLabel;
        if (leftKey != null) {
            leftLabel = leftKey.label;
        }
        if (rightKey != null) {
            rightLabel = rightKey.label;
        }
        if (centerKey != null) {
            centerLabel = centerKey.label;
        }
        if (selectedIndex != -1) {
            Widget focused = (Widget) items.elementAt(selectedIndex);
            if (focused.leftCommand != null) {
                leftLabel = focused.leftCommand.label;
            }
            if (focused.rightCommand != null) {
                rightLabel = focused.rightCommand.label;
            }
            if (focused.selectCommand != null) {
                centerLabel = focused.selectCommand.label;
            }
        }
        // Left label starts 4 pixels from the left edge, the right label is placed at screenWidth
        // - 4 and the centre label at the midpoint, all at softKeyY.
        gr.setColor(0xffffff);
        Fonts.get(Fonts.softKeyFont).drawString(leftLabel, 4, softKeyY, gr);
        Fonts.get(Fonts.softKeyFont).drawAligned(rightLabel, screenWidth - 4, softKeyY, 1, gr, Fonts.defaultFont, Fonts.lineHeight);
        Fonts.get(Fonts.softKeyFont).drawAligned(centerLabel, screenWidth >> 1, softKeyY, 2, gr, Fonts.defaultFont, Fonts.lineHeight);
    }

    /**
     * Each item gets a fresh clip for the content area below topMargin, and the origin is shifted
     * by topMargin - scrollOffset so items paint in content coordinates.
     */
    public final void paintItems(Graphics gr) {
        for (int i = 0; i < itemCount; i++) {
            gr.setClip(0, topMargin, screenWidth, screenHeight - barHeight);
            gr.translate(0, -scrollOffset);
            gr.translate(0, topMargin);
            Widget item = (Widget) items.elementAt(i);
            // Only items overlapping the visible band paint: with scrollOffset 100, screenHeight
            // 300 and barHeight 30, an item at top 80 and height 30 paints, one at top 365 does
            // not (265 is not below 260); focus is drawn even for a skipped item.
            if (item.top - scrollOffset + item.height > 0 && item.top - scrollOffset < screenHeight - barHeight - 10) {
                item.paint(gr);
            }
            if (i == selectedIndex) {
                item.paintFocus(gr);
            }
            gr.translate(0, -topMargin);
            gr.translate(0, scrollOffset);
        }
        // Resets the origin to 0,0 in case an item's own paint left a translation behind.
        gr.translate(-gr.getTranslateX(), -gr.getTranslateY());
    }

    /**
     * Once measured, the image position is reused on every later paint, since imageWidth no longer
     * equals unmeasuredWidth.
     */
    public void paintBackground(Graphics gr) {
        if (backColor != -1 && !noScroll) {
            gr.setColor(backColor);
            gr.fillRect(0, 0, screenWidth, screenHeight + 1);
        }
        if (backImageId != -1) {
            Image image = ImageCache.getImage(backImageId);
            // A null image draws nothing and leaves the size unmeasured, so positioning waits for
            // a later paint.
            if (image != null) {
                if (imageWidth == ImageCache.unmeasuredWidth) {
                    imageWidth = image.getWidth();
                    imageHeight = image.getHeight();
                    if (anchor == 2) {
                        // Example of a centred x: screenWidth 240 and image width 100 give (240 -
                        // 100) >> 1 = 70; the subtraction binds before the shift.
                        imageX = screenWidth - imageWidth >> 1;
                        imageY = topMargin;
                    } else if (anchor == 3) {
                        imageX = screenWidth - imageWidth;
                        imageY = topMargin;
                    } else if (anchor == 4) {
                        imageX = 0;
                        imageY = screenHeight - imageHeight;
                    } else if (anchor == 5) {
                        imageX = screenWidth - imageWidth >> 1;
                        imageY = screenHeight - imageHeight;
                    } else if (anchor == 6) {
                        imageX = screenWidth - imageWidth;
                        imageY = screenHeight - imageHeight;
                    } else if (anchor == 7) {
                        imageX = 0;
                        imageY = screenHeight - imageHeight >> 1;
                    } else if (anchor == 8) {
                        imageX = screenWidth - imageWidth >> 1;
                        imageY = screenHeight - imageHeight >> 1;
                    } else if (anchor == 9) {
                        imageX = screenWidth - imageWidth;
                        imageY = screenHeight - imageHeight >> 1;
                    } else {
                        imageX = 0;
                        imageY = topMargin;
                    }
                }
                gr.drawImage(image, imageX, imageY, 0);
            }
        }
    }

    /**
     * Hook drawn last in paint, after the soft keys; empty here.
     */
    public void paintOverlay(Graphics gr) {
    }

    /**
     * A widget already in the list is ignored so it never appears twice; otherwise it is bound to
     * this form and appended, with itemCount left as it was.
     */
    public void addItem(Widget item) {
        if (items.contains(item)) {
            return;
        }
        item.form = this;
        items.addElement(item);
    }

    /**
     * Keeps itemCount in step with the list; selectedIndex is not adjusted here.
     */
    public void removeItem(Widget item) {
        items.removeElement(item);
        itemCount = items.size();
    }

    /**
     * Empties the list and itemCount; selectedIndex is kept as it was.
     */
    public void clearItems() {
        items.removeAllElements();
        itemCount = 0;
    }

    /**
     * Focuses the first entry equal to item and scrolls it into view; returns false, leaving focus
     * unchanged, when item is absent or disabled.
     */
    public final boolean selectItem(Widget item) {
        itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            if (!item.equals((Widget) items.elementAt(i)) || !item.enabled) {
                continue;
            }
            selectedIndex = i;
            ensureSelectedVisible();
            return true;
        }
        return false;
    }

    /**
     * Moves only scrollTarget, in the first of three cases that matches; scrollOffset follows
     * later in handleInput or a drag.
     */
    protected final void ensureSelectedVisible() {
        Widget item = (Widget) items.elementAt(selectedIndex);
        int adjustedY = (item.top + topMargin);
        // Case 1, selection near the top: its top is under scrollTarget + 20 and it is not item 0;
        // the target goes to 15 above the nearest disabled item above it, else above the
        // selection. Selection top 100, scrollTarget 90, disabled item at top 70: target 55.
        if (adjustedY - topMargin < scrollTarget + 20 && selectedIndex != 0) {
            // Scroll up to the nearest non-selectable item above the selection
            for (int i = selectedIndex - 1; i >= 0; i--) {
                Widget itemAbove = (Widget) items.elementAt(i);
                if (!itemAbove.enabled) {
                    item = itemAbove;
                    break;
                }
            }
            scrollTarget = item.top + topMargin - topMargin - 15;
        } else if (adjustedY + item.height > scrollTarget + screenHeight + 1 && !noScroll) {
            scrollTarget = adjustedY + item.height - screenHeight + 15;
        } else if (item.top < scrollOffset) {
            scrollTarget = item.top - 2;
        }
    }

    /**
     * Any exception, such as selectedIndex -1 or past the end, yields false.
     */
    public final boolean isSelected(Widget item) {
        try {
            if (!((Widget) items.elementAt(selectedIndex)).equals(item)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing unless startSlide has begun a slide.
     */
    public final void updateSlide() {
        if (sliding) {
            slideOffset += slideStep;
            if (slideOffset < 10 && slideOffset > -10) {
                sliding = false;
            }
        }
    }

    /**
     * Returns true when the last press read this call was passed back to the form by the focused
     * widget; widgets are ticked at the end unless the call returns early.
     */
    public boolean handleInput(boolean[] pressedKeys, boolean[] heldKeys, int[] extraKeys) {
        boolean handled = false;
        itemCount = items.size();
        // While the focused item is not the active widget, scrolling jumps straight to
        // scrollTarget; the eased step here is always overwritten.
        if (selectedIndex != -1 && (Widget) items.elementAt(selectedIndex) != App.activeWidget) {
            if (scrollOffset != scrollTarget) {
                scrollDelta = scrollTarget - scrollOffset << 2;
                scrollVelocityY += scrollDelta;
                scrollOffset += scrollVelocityY >> 4;
                scrollVelocityY &= 0xF;
            }
            scrollOffset = scrollTarget;
        }
        // With no focused item no key is read or cleared; only the ticks run.
        if (selectedIndex != -1) {
            // A positive extraKeys[0] goes straight to the focused widget; every pressed key is
            // dropped and the call returns false before any widget ticks.
            if (extraKeys[0] > 0) {
                ((Widget) items.elementAt(selectedIndex)).handleKey(extraKeys[0]);
                extraKeys[0] = 0;
                for (int i = 0; i < pressedKeys.length; i++) {
                    pressedKeys[i] = false;
                }
                return false;
            }
            // Keys 0 to 20 are scanned in order; a held key past the repeat delay takes the first
            // branch, otherwise a fresh press takes the second.
            for (int key = 0; key < 21; key++) {
                // A held key repeats only after more than 4 frames; pressCount is then held at 4
                // so each later frame repeats, until a new press starts the count again.
                if (heldKeys[key] && ++pressCount > 4) {
                    // Repeats ask only allowsKey, never handleKey, and never run soft-key actions;
                    // keys 12 and 13 move focus as in the pressed branch.
                    if (((Widget) items.elementAt(selectedIndex)).allowsKey(key)) {
                        if (key == 12) {
                            int next = selectedIndex;
                            // Walks back to the previous enabled item, wrapping from index 0 to
                            // the last: with five items, focus at 0 and item 4 disabled, focus
                            // lands on 3.
                            do {
                                if (--next == -1) {
                                    next = itemCount - 1;
                                }
                            } while (!((Widget) items.elementAt(next)).enabled);
                            selectedIndex = next;
                        } else if (key == 13) {
                            int next = selectedIndex;
                            do {
                                next++;
                                if (next == itemCount) {
                                    next = 0;
                                }
                            } while (!((Widget) items.elementAt(next)).enabled);
                            selectedIndex = next;
                        }
                        ensureSelectedVisible();
                        heldKeys[key] = false;
                        if (ScrollIndicator.visible) {
                            ScrollIndicator.setActive(true);
                        }
                    }
                    pressCount = 4;
                } else if (pressedKeys[key]) {
                    // handleKey returning true hands the key to the form: 12 and 13 move focus,
                    // 17, 18 and 16 run the left, right or select command; false means the widget
                    // kept it and handled becomes false.
                    if (((Widget) items.elementAt(selectedIndex)).handleKey(key)) {
                        if (key == 12) {
                            int next = selectedIndex;
                            do {
                                if (--next == -1) {
                                    next = itemCount - 1;
                                }
                            } while (!((Widget) items.elementAt(next)).enabled);
                            selectedIndex = next;
                            ensureSelectedVisible();
                            if (ScrollIndicator.visible) {
                                ScrollIndicator.setActive(true);
                            }
                        } else if (key == 13) {
                            int next = selectedIndex;
                            do {
                                next++;
                                if (next == itemCount) {
                                    next = 0;
                                }
                            } while (!((Widget) items.elementAt(next)).enabled);
                            selectedIndex = next;
                            ensureSelectedVisible();
                            if (ScrollIndicator.visible) {
                                ScrollIndicator.setActive(true);
                            }
                        } else {
                            // The focused widget's command wins over the form's key in the same
                            // slot; a slot with neither does nothing.
                            Action action = null;
                            if (key == 17) {
                                if (leftKey != null) {
                                    action = leftKey.action;
                                }
                                if (selectedIndex != -1) {
                                    Widget focused = (Widget) items.elementAt(selectedIndex);
                                    if (focused.leftCommand != null) {
                                        action = focused.leftCommand.action;
                                    }
                                }
                            } else if (key == 18) {
                                if (rightKey != null) {
                                    action = rightKey.action;
                                }
                                if (selectedIndex != -1) {
                                    Widget focused = (Widget) items.elementAt(selectedIndex);
                                    if (focused.rightCommand != null) {
                                        action = focused.rightCommand.action;
                                    }
                                }
                            } else if (key == 16) {
                                if (centerKey != null) {
                                    action = centerKey.action;
                                }
                                if (selectedIndex != -1) {
                                    Widget focused = (Widget) items.elementAt(selectedIndex);
                                    if (focused.selectCommand != null) {
                                        action = focused.selectCommand.action;
                                    }
                                }
                            }
                            if (action != null) {
                                action.perform();
                            }
                        }
                        handled = true;
                    } else {
                        handled = false;
                    }
                    // The press is consumed either way, and pressCount restarts so a hold after it
                    // waits the full delay again.
                    pressedKeys[key] = false;
                    pressCount = 0;
                }
            }

        }
        // Every widget ticks each call, last to first, whether or not a key was handled.
        int count = itemCount;
        while (--count >= 0) {
            ((Widget) items.elementAt(count)).tick();
        }
        return handled;

    }

    /**
     * Without an active drag, the topmost widget containing the point gets the release in its own
     * coordinates; unlike press and drag, touchable is not checked here.
     */
    public void onRelease(int x, int y) {
        if (dragActive && !locked) {
            // Example: after a drag whose last point was y 180, a release at 176 adds (180 - 176)
            // * 5 = 20 to scrollTarget.
            dragActive = false;
            // The release after a drag flings by five times the last step, clamped to
            // 0..maxScrollY as the drag is; it ends the drag without pressing the item under it.
            scrollTarget -= (y - touchY) * 5;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxScrollY) {
                scrollTarget = maxScrollY;
            }
            return;
        }
        int size = items.size();
        while (--size >= 0) {
            Widget item = (Widget) items.elementAt(size);
            // Strict bounds in content coordinates: a widget at left 10, top 200, width 100,
            // height 40 with scrollOffset 150 takes the point (20, 60) at local (10, 10).
            if (x > item.left && y + scrollOffset > item.top
                    && x < item.left + item.width
                    && y + scrollOffset < item.top + item.height) {
                item.onPointerReleased(x - item.left, y + scrollOffset - item.top);
                return;
            }
        }
        // A release on empty space wakes the scroll indicator when it is shown.
        if (ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
        }
    }

    /**
     * A touchable widget under the point gets the drag; otherwise the form itself may scroll.
     */
    public void onDrag(int x, int y) {
        int size = items.size();
        while (--size >= 0) {
            Widget item = (Widget) items.elementAt(size);
            if (x > item.left && y + scrollOffset > item.top
                    && x < item.left + item.width
                    && y + scrollOffset < item.top + item.height
                    && item.touchable) {
                item.onPointerDragged(x - item.left, y + scrollOffset - item.top);
                return;
            }
        }
        // Scrolls only for moves of more than 1 pixel from the last point, and scrollOffset jumps
        // straight to the target: touchY 200 and y 180 add 20, clamped to 0..maxScrollY. Updating
        // the touch point makes each step measure from the previous one.
        if (!locked && FriendList.abs(y - touchY) > 1) {
            dragActive = true;
            scrollTarget -= y - touchY;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxScrollY) {
                scrollTarget = maxScrollY;
            }
            scrollOffset = scrollTarget;
            touchX = x;
            touchY = y;
        }
        if (ScrollIndicator.visible) {
            ScrollIndicator.setActive(true);
        }
    }

    /**
     * A touchable widget under the point takes the press in local coordinates and the touch point
     * stays unchanged; a press elsewhere records the start point for later drags unless locked.
     */
    public void onPress(int x, int y) {
        int size = items.size();
        while (--size >= 0) {
            Widget item = (Widget) items.elementAt(size);
            if (x > item.left && y + scrollOffset > item.top
                    && x < item.left + item.width
                    && y + scrollOffset < item.top + item.height
                    && item.touchable) {
                item.onPointerPressed(x - item.left, y + scrollOffset - item.top);
                return;
            }
        }
        if (!locked) {
            touchX = x;
            touchY = y;
        }
    }

    /**
     * Records a drag start point without hit-testing, held back by locked as in onPress.
     */
    public final void setTouchStart(int x, int y) {
        if (!locked) {
            touchX = x;
            touchY = y;
        }
    }

    /**
     * Draws the bar below screenHeight: the bar image when one exists, else two filled halves
     * topped by two 1-pixel lines; static, so it needs no form.
     */
    public static void paintSoftKeyBar(Graphics gr) {
        if (Fonts.hasBarImage) {
            gr.drawImage(Fonts.barImage, 0, screenHeight + 2, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int barTop = screenHeight + 3;
        int halfBar = barHeight >> 1;
        gr.setColor(1404853);
        gr.fillRect(0, barTop, screenWidth, halfBar);
        gr.setColor(1334695);
        // halfBar grows by one for the lower half so odd heights are covered: barHeight 25 gives
        // 12 rows, then 13 rows starting 12 below barTop.
        gr.fillRect(0, barTop + halfBar, screenWidth, ++halfBar);
        gr.setColor(672643);
        gr.fillRect(0, barTop, screenWidth, 1);
        gr.setColor(6796786);
        barTop++;
        gr.fillRect(0, barTop, screenWidth, 1);
    }

    /**
     * Searches from the end, so with duplicate ids the last match is returned; null when none
     * matches.
     */
    public Widget findItemById(int id) {
        int i = items.size();
        Widget item;

        do {
            if (--i < 0) {
                return null;
            }
        } while ((item = (Widget) items.elementAt(i)).id != id);

        return item;
    }

    /**
     * Recomputes itemCount and the scroll range from item heights; it sets no item positions.
     */
    public void layoutItems() {
        itemCount = items.size();
        // A lone fullScreen item handles its own scroll indicator, and maxScrollY is left
        // untouched.
        if (itemCount == 1 && ((Widget) items.elementAt(0)).fullScreen) {
            ((Widget) items.elementAt(0)).updateScrollIndicator();
            return;
        }
        int total = topMargin;

        // Content height is topMargin plus each item's height and a 2-pixel gap: topMargin 20 and
        // three items of height 100 give 326; with screenHeight 280 the indicator shows and
        // maxScrollY becomes 46.
        for (int i = itemCount; --i >= 0; total += 2) {
            Widget item = (Widget) items.elementAt(i);
            total += item.height;
        }

        if (total >= screenHeight) {
            ScrollIndicator.visible = true;
            ScrollIndicator.setRange(itemCount);
            maxScrollY = total - screenHeight;
        } else {
            ScrollIndicator.visible = false;
        }
    }

    /**
     * Same lone fullScreen test as layoutItems: that item paints its own overlay, otherwise the
     * shared indicator is drawn for selectedIndex when shown.
     */
    public void paintScrollIndicator(Graphics gr) {
        if (itemCount == 1 && ((Widget) items.elementAt(0)).fullScreen) {
            ((Widget) items.elementAt(0)).paintOverlay(gr);
        } else {
            if (ScrollIndicator.visible) {
                ScrollIndicator.draw(gr, selectedIndex);
            }
        }
    }
}
