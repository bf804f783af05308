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
