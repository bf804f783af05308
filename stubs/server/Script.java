package server;

import java.io.ByteArrayOutputStream;

/**
 * Part of the server stand-in: builds the page scripts the MIDlet runs with
 * Protocol.handleCommands ([int op][args]…, ending with op 8), sent to it as 115/2 [bytes].
 */
public final class Script {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Raw fields written with the program's readers' encoding (a test's own widget command). */
    public Script put(Object... fields) {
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

    /** The right soft key, Close, removing the page. */
    public Script closeKey(int form) {
        return key(form, 2, "Close", new Script().removeForm(form));
    }

    /** Op 6 type 6: a picture (PNG bytes) on the page; choosing it shows it full size. */
    public Script photo(int form, int id, byte[] png) {
        return put(6, form, (byte) 6, id, png, 0);
    }

    /** Op 6 type 0: a caption and a text field (mode 0 any text) with this id. */
    public Script input(int form, String label, int id) {
        return put(6, form, (byte) 0, label, 0, id, 10);
    }

    /** Op 6 type 7: a caption and a choice with this id; choosing runs nothing (empty script). */
    public Script choice(int form, String label, int id, String[] items) {
        put(6, form, (byte) 7, label, id, items.length);
        for (String item : items) {
            put(item);
        }
        return put(new Script().end(), 10);
    }

    /**
     * Op 6 type 11: a list filling the page, one open section whose rows run their scripts; row
     * k's value is k + 1.
     */
    public Script list(int form, String section, String[] rows, Script[] scripts) {
        put(6, form, (byte) 11, 1, section, 0x222222, 1, true, rows.length);
        for (int i = 0; i < rows.length; i++) {
            put(rows[i], "", 0x222222, 0, -1, i + 1, 1, scripts[i].end());
        }
        return put(0, 0);
    }

    /** Op 15: opens a web address on the phone. */
    public Script open(String url) {
        return put(15, url);
    }

    /** Op 21: posts an address inside the service (115/2 [int 0][text url]). */
    public Script post(String url) {
        return put(21, url);
    }

    /**
     * Op 3: posts the values of a page (115/2 [int form][values]): the required text of field
     * text and the index of choice.
     */
    public Script submit(int form, int text, int choice) {
        return put(3, form, 2, (byte) 1, (byte) 1, form, text, true, (byte) 0, (byte) 1, form, choice, false);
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

    /** Op 14 type 0: asks the user to send an SMS with this text to number (e.g. "sms://8x77"). */
    public Script sms(String text, String number) {
        return put(14, (byte) 0, text, number);
    }

    /** Op 25: the user picks a photo on the phone and uploads it to the album (5002/37, 5003/37). */
    public Script albumUpload(String album) {
        return put(25, album);
    }

    /** Op 40 type 1: the user takes a photo on the phone and uploads it to the album. */
    public Script albumSnapshot(String album) {
        return put(40, album, (byte) 1);
    }

    /** Op 34: a Caro board the user hosts, in room. */
    public Script board(String room) {
        return put(34, room);
    }

    /** Op 22: removes the screen with this title. */
    public Script removeForm(String title) {
        return put(22, title);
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
