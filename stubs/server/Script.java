package server;

import java.io.ByteArrayOutputStream;

/**
 * Part of the server stand-in: builds the page scripts the MIDlet runs with
 * ThemeImage.handleCommands ([int op][args]…, ending with op 8), sent to it as 115/2 [bytes].
 */
public final class Script {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Script put(Object... fields) {
        byte[] b = Wire.encode(fields);
        out.write(b, 0, b.length);
        return this;
    }

    /** Op 4: a new page; shown at once when show is true. */
    public Script form(String title, int form, boolean show) {
        return put(4, title, form, show);
    }

    /** Op 6 type 1: a line of text on the page. */
    public Script text(int form, String text) {
        return put(6, form, (byte) 1, text, -1, 0x222222, 5);
    }

    /** Op 5: soft key 0 left, 1 centre, 2 right, running script when pressed. */
    public Script key(int form, int slot, String label, Script script) {
        return put(5, form, (byte) slot, script.end(), label);
    }

    /** Op 2: closes the popup on top, such as a "loading" notice. */
    public Script closeTop() {
        return put(2);
    }

    /** Op 6 type 4: a selectable line that runs script when chosen. */
    public Script option(int form, String label, Script script) {
        return put(6, form, (byte) 4, label, -1, 0x0033cc, script.end(), 10);
    }

    /**
     * Op 35: sends a packet built from literal fields (Integer, String, Boolean) when run, as a
     * chosen line does.
     */
    public Script packet(int id, int service, Object... fields) {
        put(35, id, service, fields.length);
        for (Object f : fields) {
            if (f instanceof Integer) {
                put((byte) 0, (byte) 0, f);
            } else if (f instanceof String) {
                put((byte) 1, (byte) 0, f);
            } else {
                put((byte) 2, (byte) 0, f);
            }
        }
        return this;
    }

    /** Op 0: removes the page. */
    public Script removeForm(int form) {
        return put(0, form);
    }

    /** The script's bytes, closed with op 8. */
    public byte[] end() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] body = out.toByteArray();
        all.write(body, 0, body.length);
        byte[] stop = Wire.encode(8);
        all.write(stop, 0, stop.length);
        return all.toByteArray();
    }
}
