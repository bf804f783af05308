import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts the real MIDlet in an in-process MicroEmulator (no window), presses its keys
 * and taps its canvas, and reads what the screen shows. The MIDlet's classes come from
 * MicroEmulator's own class loader, so each start is a fresh program; the record stores are kept
 * from one start to the next, as on a phone.
 */
public final class Phone {
    /**
     * Negative codes for the navigation and soft keys; type() sends each character's own code,
     * which is never negative.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
            FIRE = -5, CLEAR = -8;
    /**
     * Static, so the record stores outlive a single Phone and pass to the next start in the same
     * JVM.
     */
    private static RecordStoreManager records;
    /** The screen's width and height for the next start; null for the default phone's. */
    private static int[] screen;
    /** Every platformRequest the program made (browser links, calls). */
    public final List<String> requests = new ArrayList<String>();
    private Common emulator;
    private MIDlet midlet;

    /** Forgets the stored settings, as on a new phone. */
    public static void wipe() {
        records = null;
    }

    /** A new phone as fresh(serverPort) gives, with a screen of this size. */
    public static Phone fresh(int serverPort, int width, int height) {
        // Set only for the one start inside fresh; the finally block resets it so later starts get
        // the default screen.
        screen = new int[] {width, height};
        try {
            return fresh(serverPort);
        } finally {
            screen = null;
        }
    }

    /** Starts the program pointed at the server stand-in on this machine. */
    public static Phone start(int serverPort) {
        // Set before start so the program started next is pointed at this port on this machine.
        System.setProperty("vitalk.server", "127.0.0.1:" + serverPort);
        return start();
    }

    /** A new phone pointed at the stand-in, English chosen, showing the login screen. */
    public static Phone fresh(int serverPort) {
        wipe();
        // wipe() first, so this phone starts with no stored settings.
        return start(serverPort).key(LEFT_SOFT).key(FIRE);
    }

    /** Logs in from the login screen, accepting the terms, and waits for the contact list. */
    public Phone logIn(String id, String password) {
        type(id).keys(DOWN, 2).type(password).key(FIRE).key(LEFT_SOFT);
        waitFor("the contact list", new Check() {
            public boolean ok() {
                return "Contacts".equals(title());
            }
        });
        return this;
    }

    /** On the home grid: moves its focus to this slot and opens it. */
    public Phone openHomeSlot(int slot) {
        // The grid's current focus, read straight from the program.
        Object grid = get(get(get("App", "instance"), "homeScreen"), "grid");
        int row = (Integer) get(grid, "selectedRow");
        int col = (Integer) get(grid, "selectedCol");
        // Slots are numbered row by row, three to a row. Slot 7 is row 2, column 1, so from row 0,
        // column 2 this takes DOWN twice, then LEFT once.
        keys(slot / 3 < row ? UP : DOWN, Math.abs(slot / 3 - row));
        keys(slot % 3 < col ? LEFT : RIGHT, Math.abs(slot % 3 - col));
        return key(FIRE);
    }

    /** Waits for a popup with this text on top. */
    public Phone waitForPopup(final String text) {
        waitFor(text, new Check() {
            public boolean ok() {
                return text.equals(popup());
            }
        });
        return this;
    }

    /** Waits until the screen on top has this title and no popup covers it. */
    public Phone waitForTitle(final String title) {
        waitFor(title, new Check() {
            public boolean ok() {
                return title.equals(title()) && popup() == null;
            }
        });
        return this;
    }

    public static Phone start() {
        Phone phone = new Phone();
        phone.boot();
        return phone;
    }

    private void boot() {
        // Keeps the emulator's log out of the test output.
        org.microemu.log.Logger.removeAllAppenders();
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources come through the MIDlet's class, so they are loaded by its class
                // loader.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                requests.add(url);
                // The URL is only recorded and nothing is opened; false goes back to the program.
                return false;
            }
        };
        emulator = new Common(context);
        List<String> args = new ArrayList<String>();
        args.add("--device"); // a new device each start, so a screen size does not stay
        args.add("org/microemu/device/default/device.xml");
        if (screen != null) {
            args.add("--resizableDevice");
            args.add(String.valueOf(screen[0]));
            args.add(String.valueOf(screen[1]));
        }
        args.add("--rms");
        args.add("memory");
        args.add("--impl");
        args.add("org.microemu.cldc.file.FileSystem");
        args.add("ViTalk");
        emulator.initParams(args, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // The first start keeps its store manager and later starts reuse it. After wipe() it is
        // null, so the next start begins empty.
        if (records == null) {
            records = emulator.getRecordStoreManager();
        } else {
            emulator.setRecordStoreManager(records);
        }
        emulator.initMIDlet(true);
        midlet = MIDletBridge.getCurrentMIDlet();
        // App.instance is set once the program has built its canvas. Until then, reads of it fail
        // or give null.
        waitFor("the canvas", new Check() {
            public boolean ok() {
                return get("App", "instance") != null;
            }
        });
        pause(300);
    }

    // ---- input ----

    /** The emulator's way into the program's display, or null once the program has ended. */
    private org.microemu.DisplayAccess display() {
        org.microemu.MIDletContext context = MIDletBridge.getMIDletContext(midlet);
        return context == null ? null : context.getMIDletAccess().getDisplayAccess();
    }

    public Phone key(int code) {
        // This throws if the program has already ended; the release below is skipped if a press
        // ended it.
        display().keyPressed(code);
        // The pauses give the program time to handle each event before the next one.
        pause(120);
        if (display() != null) {
            display().keyReleased(code);
        }
        pause(120);
        return this;
    }

    /**
     * Touches the screen at one point, moves the finger to another in steps of at most 10 pixels
     * and lifts it there.
     */
    public Phone drag(int fromX, int fromY, int toX, int toY) {
        display().pointerPressed(fromX, fromY);
        pause(120);
        // Moves at most 10 pixels on each axis per step without overshooting. From (0,0) to
        // (25,-5) the steps are (10,-5), (20,-5), (25,-5).
        for (int x = fromX, y = fromY; x != toX || y != toY;) {
            x += Math.max(-10, Math.min(10, toX - x));
            y += Math.max(-10, Math.min(10, toY - y));
            display().pointerDragged(x, y);
            pause(120);
        }
        display().pointerReleased(toX, toY);
        pause(120);
        return this;
    }

    /** Taps the screen at (x, y): pressed and released in place. */
    public Phone tap(int x, int y) {
        display().pointerPressed(x, y);
        pause(120);
        display().pointerReleased(x, y);
        pause(120);
        return this;
    }

    public Phone keys(int code, int times) {
        for (int i = 0; i < times; i++) {
            key(code);
        }
        return this;
    }

    /** Types text as a phone with a keyboard does: one key code per character. */
    public Phone type(String text) {
        for (int i = 0; i < text.length(); i++) {
            // A char is passed as its own int key code.
            key(text.charAt(i));
        }
        return this;
    }

    // ---- what the screen shows ----

    /**
     * Paints the screen once, as the phone does each frame, and gives its pixels row by row
     * (0xRRGGBB); a fault in the painting comes out here.
     */
    public int[] paint() {
        Displayable canvas = current();
        int w = canvas.getWidth(), h = canvas.getHeight();
        // An off-screen image the size of the current screen, painted by App.paint instead of the
        // display.
        Image image = Image.createImage(w, h);
        try {
            Method paint = load("App").getDeclaredMethod("paint", Graphics.class);
            paint.invoke(get("App", "instance"), image.getGraphics());
        } catch (InvocationTargetException e) {
            // Unwrapped, so the test shows the program's own exception from painting.
            throw new AssertionError("the screen cannot be drawn", e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // Drops alpha: 0xFF336699 becomes 0x336699.
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    /** The program's screen on top (App.current). */
    public Object screen() {
        return get(get("App", "instance"), "current");
    }

    /** The title of the screen on top. */
    public String title() {
        Object current = screen();
        return current == null ? null : (String) get(current, "screenTitle");
    }

    /** The text of the popup on top, its lines joined with spaces, or null. */
    public String popup() {
        Vector popups = (Vector) get(get("App", "instance"), "popups");
        if (popups.isEmpty()) {
            return null;
        }
        // Element 0 is taken as the popup on top.
        String[] lines = (String[]) get(popups.elementAt(0), "lines");
        return String.join(" ", lines);
    }

    /** The labels of the open menu, or null. */
    public List<String> menu() {
        Object menu = get(get("App", "instance"), "menu");
        if (menu == null) {
            return null;
        }
        List<String> labels = new ArrayList<String>();
        Vector items = (Vector) get(menu, "items");
        for (int i = 0; i < items.size(); i++) {
            labels.add(label(items.elementAt(i)));
        }
        return labels;
    }

    /** Opens the screen's menu, moves to the entry with that label and chooses it. */
    public Phone choose(String label) {
        // Opens the menu only if it is closed; an already open menu keeps its current position.
        if (menu() == null) {
            key(LEFT_SOFT);
        }
        List<String> labels = menu();
        int at = labels.indexOf(label);
        if (at < 0) {
            throw new AssertionError("no menu entry " + label + " in " + labels);
        }
        int now = (Integer) get(get("App", "instance"), "menuIndex");
        // Counts presses with wraparound, which relies on DOWN moving from the last entry to the
        // first. With 5 entries, now at 3 and the target at 1: (1 - 3 + 5) % 5 = 2 presses.
        keys(DOWN, (at - now + labels.size()) % labels.size());
        return key(FIRE);
    }

    /**
     * The rows of the contact list as shown: a group as its name, a contact as name:type (0
     * offline, 1 online, 3 waiting), each with " - status" when it has one.
     */
    public List<String> contacts() {
        Object list = get(get("App", "mainScreen"), "friendList");
        Vector rows = (Vector) get(list, "rows");
        List<String> shown = new ArrayList<String>();
        // A null row list gives an empty result.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            Object row = rows.elementAt(i);
            String name = (String) get(row, "name");
            Object status = get(row, "status");
            boolean group = (Integer) get(row, "kind") == 1;
            shown.add(group ? name : name + ":" + get(row, "type")
                    + (status == null || "".equals(status) ? "" : " - " + status));
        }
        return shown;
    }

    /**
     * The lines of the chat on top as shown: a smiley as [:n], color and layout marks left out.
     */
    public List<String> chat() {
        Object panel = get(screen(), "messagePanel");
        Vector lines = (Vector) get(panel, "lines");
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < lines.size(); i++) {
            StringBuilder line = new StringBuilder();
            for (char c : ((String) lines.elementAt(i)).toCharArray()) {
                // Chars 30000 to 30999 are smileys numbered from 0, so 30005 shows as [:5]. Chars
                // from 31000 up are left out.
                if (c >= 30000 && c < 31000) {
                    line.append("[:").append(c - 30000).append(']');
                } else if (c < 30000) {
                    line.append(c);
                }
            }
            shown.add(line.toString());
        }
        return shown;
    }

    /** The text lines (TextItems) of the screen on top, in order. */
    public List<String> lines() {
        Vector items = (Vector) get(screen(), "items");
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < items.size(); i++) {
            // Compared with the bare class name, which matches only a class in the default
            // package.
            if (items.elementAt(i).getClass().getName().equals("TextItem")) {
                shown.add((String) get(items.elementAt(i), "text"));
            }
        }
        return shown;
    }

    public boolean running() {
        return (Boolean) get("InputHandler", "running");
    }

    /** The program's own object for a static field, e.g. get("App", "instance"). */
    public Object get(String className, String field) {
        try {
            Field f = load(className).getDeclaredField(field);
            // Needed to read private fields of the program.
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object get(Object target, String field) {
        // Walks up the superclasses so inherited fields are found too; a miss in one class goes on
        // to its parent.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + field + " in " + target.getClass());
    }

    /** Calls a static no-argument method of the program, e.g. call("Strings", "okLabel"). */
    public Object call(String className, String method) {
        try {
            Method m = load(className).getDeclaredMethod(method);
            m.setAccessible(true);
            return m.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Class<?> load(String name) throws ClassNotFoundException {
        // Loads through the MIDlet's class loader, so each start sees its own classes and static
        // fields.
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    private String label(Object command) {
        return command == null ? null : (String) get(command, "label");
    }

    // ---- waiting ----

    public interface Check {
        boolean ok();
    }

    public void waitFor(String what, Check check) {
        // Gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                if (check.ok()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            pause(50);
        }
        // The message names the title and popup on screen when the wait gave up.
        throw new AssertionError("timed out waiting for " + what + " (shown: " + title() + " / " + popup() + ")");
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    // ---- native screens (LCDUI Lists, Forms and Canvases the program shows instead of its canvas) ----

    /** The screen the phone shows: the program's canvas or one of its native screens. */
    public Displayable current() {
        return display().getCurrent();
    }

    /** The commands of the current screen, a List's select command included. */
    private List<Command> commands() {
        Displayable d = current();
        List<Command> all = new ArrayList<Command>();
        try {
            // Read by reflection, as the commands are not obtained through a public getter.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            all.addAll((Vector<Command>) m.invoke(d));
            // A List keeps its select command apart from the others; it is added once, not twice.
            if (d instanceof javax.microedition.lcdui.List) {
                Field f = javax.microedition.lcdui.List.class.getDeclaredField("selCommand");
                f.setAccessible(true);
                Command select = (Command) f.get(d);
                if (select != null && !all.contains(select)) {
                    all.add(select);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return all;
    }

    /** The labels of the current native screen's commands. */
    public List<String> commandLabels() {
        List<String> labels = new ArrayList<String>();
        for (Command c : commands()) {
            labels.add(c.getLabel());
        }
        return labels;
    }

    /** Runs the current native screen's command with this label, as its soft key does. */
    public Phone command(String label) {
        for (Command c : commands()) {
            if (c.getLabel().equals(label)) {
                // Sent to the display, the same path a soft key press takes.
                display().commandAction(c, current());
                pause(150);
                return this;
            }
        }
        throw new AssertionError("no command " + label + " in " + commandLabels());
    }

    /** Moves the current List's selection to this entry, waiting until it is listed. */
    public Phone pick(String entry) {
        // The list may fill after it is shown, so this waits for the entry before selecting it.
        waitFor("entry " + entry, () -> index(entry) >= 0);
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        list.setSelectedIndex(index(entry), true);
        return this;
    }

    private int index(String entry) {
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                return i;
            }
        }
        return -1;
    }

    /** The first text field of the current Form. */
    public TextField field() {
        // Throws ClassCastException if the current screen is not a Form.
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                return (TextField) form.get(i);
            }
        }
        throw new AssertionError("no text field on " + form.getTitle());
    }

    /** Ends this run of the program, as the phone does when it closes the application. */
    public void stop() {
        try {
            Field f = load("InputHandler").getDeclaredField("running");
            f.setAccessible(true);
            // Ending depends on the program noticing this flag; the pause gives it time to do so.
            f.set(null, Boolean.FALSE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        pause(300);
    }
}
