import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The one full-screen canvas and its frame loop: collects key and pointer input into the arrays
 * CanvasForm.handleInput reads, lets App run one frame, repaints, and ends the MIDlet once running
 * turns false.
 */
public final class InputHandler extends Canvas implements Runnable {
    /**
     * Set by the constructor; requestRepaint and the other static helpers need it to have run.
     */
    public static InputHandler canvas;
    public static boolean running;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The canvas height; chat screens compare it to decide whether the avatar panels fit.
     */
    public static int displayHeight;
    /**
     * Key slots: 0-9 digits, 10 star, 11 pound, 12 up, 13 down, 14 left, 15 right, 16 fire,
     * 17 left soft key, 18 right soft key.
     */
    public static boolean[] pressed = new boolean[21];
    /**
     * True while a key stays down past 8 frames; keyReleased clears it at once, without waiting
     * for a frame.
     */
    public static boolean[] held = new boolean[21];
    /**
     * The raw code of the last typed character (digits, letters, space; 8 for delete).
     */
    public static int[] typed = new int[1];
    /**
     * True from keyPressed until keyReleased for that slot, whatever the frame loop has handed on.
     */
    private static boolean[] down = new boolean[21];
    /**
     * Key presses not handed on yet, in order, one a frame, so fast typing loses none: each is
     * its slot + 1 shifted left 16 bits (0 for none) plus its character (0 for none).
     */
    private static Vector presses = new Vector();
    /**
     * Frames since the key went down; keyPressed resets it to 0, so a new press restarts the hold
     * delay.
     */
    private static int[] downFrames = new int[21];
    public int frameCount;

    public InputHandler() {
        canvas = this;
        // Full-screen mode is set before the size is read, so the sizes are taken in that mode.
        setFullScreenMode(true);
        canvasWidth = screenWidth = getWidth();
        canvasHeight = screenHeight = displayHeight = getHeight();
        TextInput.canvas = this;
        running = true;
        // App must exist before the thread starts: run calls tick with no null check, while paint
        // does check.
        App.instance = new App();
        new Thread(this).start();
    }

    /**
     * Forgets every key that is pressed now, so the key that triggered a screen change is not
     * handled again by the next screen.
     */
    public static void clear() {
        for (int i = 0; i < 21; i++) {
            pressed[i] = false;
            held[i] = false;
            down[i] = false;
        }
        typed[0] = 0;
    }

    public static void clearInput() {
        clear();
    }

    public static void consume() {
        clear();
    }

    public static void reset() {
        clear();
    }

    /**
     * Clears the keys and gives the vibrate feedback the user chose.
     */
    public static void feedback() {
        clear();
        if (App.vibrate) {
            javax.microedition.lcdui.Display.getDisplay(ViTalk.instance).vibrate(40);
        }
    }

    public static void requestRepaint() {
        canvas.repaint();
    }

    /**
     * Maps a key code to its slot, or -1 for a key with no slot.
     */
    private int slotOf(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return keyCode - '0';
        }
        if (keyCode == '*') {
            return 10;
        }
        if (keyCode == '#') {
            return 11;
        }
        // Soft keys are matched before getGameAction, because their codes are negative like the
        // game keys.
        if (keyCode == -6 || keyCode == -21) {
            return 17;
        }
        if (keyCode == -7 || keyCode == -22) {
            return 18;
        }
        // Other non-negative codes are characters with no slot; only negative codes reach
        // getGameAction.
        if (keyCode >= 0) {
            return -1;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 12;
            case DOWN:
                return 13;
            case LEFT:
                return 14;
            case RIGHT:
                return 15;
            case FIRE:
                return 16;
        }
        return -1;
    }

    protected void keyPressed(int keyCode) {
        int slot = slotOf(keyCode);
        if (slot >= 0) {
            down[slot] = true;
            downFrames[slot] = 0;
        }
        int character = 0;
        // Both 8 and -8 count as delete; '*' and '#' give only their slot, no character.
        if (keyCode == -8 || keyCode == 8) {
            character = 8;
        } else if (keyCode >= 32 && keyCode != '*' && keyCode != '#') {
            character = keyCode;
        }
        if (slot >= 0 || character != 0) {
            // For example, fire (slot 16, no character) packs to 17 << 16 = 1114112, and 'a' with
            // no slot packs to 97.
            presses.addElement(new Integer((slot + 1 << 16) + character));
        }
    }

    /**
     * Hands the next key press on.
     */
    private static void nextPress() {
        // The read and the removal act as one against keyPressed adding on the event thread.
        synchronized (presses) {
            if (presses.size() > 0) {
                int press = ((Integer) presses.elementAt(0)).intValue();
                presses.removeElementAt(0);
                // The high half is slot + 1, so 0 means a typed character that has no slot.
                if (press >> 16 > 0) {
                    pressed[(press >> 16) - 1] = true;
                }
                // Overwritten on every handed-on press; a press with a slot but no character sets
                // it to 0.
                typed[0] = press & 0xffff;
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int slot = slotOf(keyCode);
        if (slot >= 0) {
            down[slot] = false;
            held[slot] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        App.instance.pointer(0, x, y);
    }

    protected void pointerDragged(int x, int y) {
        App.instance.pointer(1, x, y);
    }

    protected void pointerReleased(int x, int y) {
        App.instance.pointer(2, x, y);
    }

    /**
     * A key counts as held once it has been down for more than 8 frames; CanvasForm then repeats it.
     */
    private void updateHeld() {
        for (int i = 0; i < 21; i++) {
            if (down[i]) {
                downFrames[i]++;
            }
            // At the 50 ms sleep, more than 8 frames means at least 450 ms.
            held[i] = down[i] && downFrames[i] > 8;
        }
    }

    protected void paint(Graphics g) {
        if (App.instance != null) {
            App.instance.paint(g);
        }
    }

    public void run() {
        while (running) {
            // Order per frame: hold state, then at most one press, then tick, so tick sees this
            // frame's input.
            frameCount++;
            updateHeld();
            nextPress();
            try {
                // An exception in tick is printed and the loop goes on, so one bad frame does not
                // stop the app.
                App.instance.tick(isShown());
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            // Waits for paint to finish, so each frame is drawn before the sleep.
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        // Reached only once running is false; the network is reset before the MIDlet is destroyed.
        Network.reset();
        ViTalk.instance.notifyDestroyed();
    }
}
