package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the servers' packet log: one packet the stand-in received, for tests to read.
 * user is the sender's logged-in id ("-" before login); fields are decoded by the known layout
 * of (id, service), else one byte[] with the raw payload.
 */
public final class Record {
    public final String user;
    public final int id;
    public final int service;
    public final List<Object> fields;

    Record(String user, int id, int service, List<Object> fields) {
        this.user = user;
        this.id = id;
        this.service = service;
        this.fields = Collections.unmodifiableList(new ArrayList<Object>(fields));
    }

    public boolean is(int id, int service) {
        return this.id == id && this.service == service;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(user + " " + id + "/" + service + " [");
        for (int i = 0; i < fields.size(); i++) {
            Object f = fields.get(i);
            sb.append(i > 0 ? ", " : "").append(f instanceof byte[] ? Arrays.toString((byte[]) f) : f);
        }
        return sb.append("]").toString();
    }
}
