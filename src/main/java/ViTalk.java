/*
 * MIDlet entry point plus static helpers: the constructor records the platform name and publishes
 * itself as instance, startApp shows InputHandler.canvas, and destroyApp or requestExit clear
 * InputHandler.running. Every setting lives in its own record store named "vt" plus a key, holding
 * a single record read and written through readRecord and writeRecord. The typed save and load
 * pairs store strings as default-encoding bytes and small numbers as one signed byte, and each
 * load returns a fixed default when its store is absent.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class ViTalk extends MIDlet {
    public static InputHandler canvas;
    public static ViTalk instance;
    private static boolean appStarted = false;
    public static String platform = null;

    public ViTalk() {
        this.platform = System.getProperty("microedition.platform");
        this.canvas = new InputHandler();
        this.instance = this;
    }

    public final void dialPhone(String number) {
        try {
            // Hands a tel: URI to the device; if the platform cannot handle it the request is
            // dropped silently.
            this.platformRequest(new StringBuffer("tel:").append(number).toString());
        } catch (ConnectionNotFoundException e) {
        }
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(InputHandler.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        InputHandler.running = false;
    }

    public static void requestExit() {
        InputHandler.running = false;
    }

    public static void sendSms(String data, String to, Action onSuccess, Action onFailure) {
        System.out.println(new StringBuffer("data = ").append(data).append(
                "; to = ").append(to).toString());
        App.getInstance().showMessage("Sending SMS", null, null, null);
        // The send runs on a new thread, so this returns as soon as the message is shown.
        new Thread(new SmsSendTask(to, data, onSuccess, null)).start();
    }


    public static byte[] readRecord(String name) {
        RecordStore rs = null;
        try {
            // Opening without create makes a missing store throw, so absent settings read as null;
            // MIDP limits store names to 32 chars, so longer keys also end here.
            rs = RecordStore.openRecordStore(new StringBuffer("vt").append(name).toString(), false);
            // Only record 1 is used.
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            return data;
        } catch (Exception e) {
            closeStore(rs);
            return null;
        }
    }

    public static void writeRecord(String name, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(new StringBuffer("vt").append(name).toString(), true);
            // The first record added to a new store gets id 1, matching readRecord; later writes
            // replace it.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // Failures are swallowed, and the caller gets no sign the value was not stored.
            closeStore(rs);
        }
    }

    /** Closes a record store that a failed read or write left open. */
    static void closeStore(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static void setAgreed(String key) {
        byte[] data = new byte[1];
        data[0] = (byte) 1;
        // The store name becomes "vt" + "vtAgree_" + key, e.g. key "x" uses store "vtvtAgree_x".
        writeRecord(new StringBuffer("vtAgree_").append(key).toString(), data);
    }

    public static boolean isAgreed(String key) {
        byte[] data = readRecord(new StringBuffer("vtAgree_").append(key).toString());
        if (data == null) {
            return false;
        }
        // Only a stored 1 counts as agreed.
        return data[0] == 1 ? true : false;
    }

    public static void saveViskyPassword(String password) {
        writeRecord("ViskyPW", password.getBytes());
    }

    public static void saveYahooId(String id) {
        writeRecord("YahooID", id.getBytes());
    }

    public static void saveYahooPassword(String password) {
        writeRecord("YahooPW", password.getBytes());
    }

    public static void saveFlag(String id, boolean val) {
        byte[] data = new byte[1];
        data[0] = (byte) (val ? 1 : 0);
        writeRecord(id, data);
    }

    public static boolean loadFlag(String id, boolean defaultVal) {
        byte[] data = readRecord(id);
        // A missing record gives defaultVal; byte 1 is true and any other byte false.
        int val = data == null ? -1 : (data[0] == 1 ? 1 : 0);
        if (val == -1) {
            return defaultVal;
        }
        return val == 0 ? false : true;
    }

    public static void saveViskyId(String id) {
        writeRecord("ViskyID", id.getBytes());
    }

    public static String loadViskyId() {
        byte[] data = readRecord("ViskyID");
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    public static void saveStatus(String user, String status) {
        writeRecord(new StringBuffer("status").append(user).toString(), status.getBytes());
    }

    public static String loadStatus(String user) {
        byte[] data = readRecord(new StringBuffer("status").append(user).toString());
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    public static String loadViskyPassword() {
        byte[] data = readRecord("ViskyPW");
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    public static String loadYahooId() {
        byte[] data = readRecord("YahooID");
        if (data == null) {
            return "";
        }
        return new String(data);
    }

    public static String loadYahooPassword() {
        byte[] data = readRecord("YahooPW");
        if (data == null) {
            return "";
        }
        return new String(data);
    }

    public static void saveThemeIndex(int index) {
        byte[] data = new byte[1];
        // Stored as one signed byte: index 200 comes back from loadThemeIndex as -56.
        data[0] = (byte) index;
        writeRecord("color", data);
    }

    public static int loadThemeIndex() {
        byte[] data = readRecord("color");
        if (data == null) {
            return 0;
        }
        return (int) data[0];
    }

    public static void saveCaretSpeed(int speed) {
        byte[] data = new byte[1];
        data[0] = (byte) speed;
        writeRecord("caret", data);
    }

    public static int loadCaretSpeed() {
        byte[] data = readRecord("caret");
        if (data == null) {
            // Caret speed defaults to 2 when nothing is stored.
            return 2;
        }
        return data[0];
    }

    /**
     * 0 when never saved; saveXpam always writes 1.
     */
    public static int loadXpam(String s) {
        byte[] data = readRecord(new StringBuffer("xpam").append(s).toString());
        if (data == null) {
            return 0;
        }
        return data[0];
    }

    public static void saveXpam(String s) {
        byte[] data = new byte[1];
        data[0] = (byte) 1;
        writeRecord(new StringBuffer("xpam").append(s).toString(), data);
    }

    public static void saveLang(int lang) {
        byte[] data = new byte[1];
        data[0] = (byte) lang;
        writeRecord("lang", data);
    }

    public static int loadLang() {
        byte[] data = readRecord("lang");
        if (data == null) {
            // -1 marks no saved language.
            return -1;
        }
        return data[0];
    }

    private static int loadIpCount() {
        byte[] data = readRecord("nIP");
        if (data == null) {
            // -1 when no list was saved; loadIps and loadPorts share this count, and only saveIps
            // writes it.
            return -1;
        }
        return data[0];
    }

    public static String[] loadIps() {
        int n = loadIpCount();
        if (n < 0) {
            return new String[0];
        }
        String[] ips = new String[n];
        for (int i = 0; i < n; i++) {
            byte[] data = readRecord(new StringBuffer("_IP").append(i).toString());
            // A missing _IP record leaves a null entry.
            String s = data == null ? null : new String(data);
            ips[i] = s;
        }
        return ips;
    }

    public static int[] loadPorts() {
        int n = loadIpCount();
        if (n < 0) {
            return new int[0];
        }
        int[] ports = new int[n];
        for (int i = 0; i < n; i++) {
            byte[] data = readRecord(new StringBuffer("_Port").append(i).toString());
            String s = data == null ? null : new String(data);
            // Integer.parseInt throws on a missing record's null, so every _Port record up to the
            // count must exist, i.e. savePorts must be given as many ports as saveIps had
            // addresses.
            ports[i] = Integer.parseInt(s);
        }
        return ports;
    }

    public static void saveIps(String[] ips) {
        int nIP = ips.length;
        byte[] data = new byte[1];
        // The count is kept in one byte: 130 addresses store -126, and loadIps then returns an
        // empty array.
        data[0] = (byte) nIP;
        writeRecord("nIP", data);
        for (int i = 0; i < ips.length; i++) {
            String ip = ips[i];
            writeRecord(new StringBuffer("_IP").append(i).toString(),
                    ip.getBytes());
        }
    }

    /**
     * Writes no count; loadPorts reads as many as the last saveIps stored.
     */
    public static void savePorts(int[] ports) {
        for (int i = 0; i < ports.length; i++) {
            String n = new StringBuffer(String.valueOf(ports[i])).toString();
            writeRecord(new StringBuffer("_Port").append(i).toString(),
                    n.getBytes());
        }
    }
}
