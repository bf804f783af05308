package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account server's record of one user: password, nickname, status message
 * and the contact list (ordered groups of ordered contacts, each authorized or still waiting
 * for the contact's answer to my add request). Guarded by the server's lock.
 */
final class Account {
    /**
     * One contact in a group; waiting while my add request to them is not answered.
     */
    static final class Entry {
        final String contact;
        boolean waiting;
        /** A special row's own type (4 notice, 5 service, 6 Caro lobby, 8 link), else -1. */
        int fixedType = -1;

        Entry(String contact, boolean waiting) {
            this.contact = contact;
            this.waiting = waiting;
        }
    }

    final String id;
    String password;
    String nickname = "";
    String status = "";
    final Map<String, List<Entry>> groups = new LinkedHashMap<String, List<Entry>>();

    Account(String id, String password) {
        this.id = id;
        this.password = password;
    }

    Entry find(String contact) {
        for (List<Entry> members : groups.values()) {
            for (Entry e : members) {
                if (e.contact.equals(contact)) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Adds contact to group (made if missing) unless it is in the list; returns its entry.
     */
    Entry add(String group, String contact, boolean waiting) {
        Entry e = find(contact);
        if (e == null) {
            e = new Entry(contact, waiting);
            group(group).add(e);
        }
        return e;
    }

    List<Entry> group(String name) {
        List<Entry> members = groups.get(name);
        if (members == null) {
            members = new ArrayList<Entry>();
            groups.put(name, members);
        }
        return members;
    }

    /**
     * Takes contact out of its group; returns its entry, or null if it was not listed.
     */
    Entry remove(String contact) {
        for (List<Entry> members : groups.values()) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).contact.equals(contact)) {
                    return members.remove(i);
                }
            }
        }
        return null;
    }

    /**
     * All entries, group by group in list order.
     */
    List<Entry> entries() {
        List<Entry> all = new ArrayList<Entry>();
        for (List<Entry> members : groups.values()) {
            all.addAll(members);
        }
        return all;
    }

    /**
     * Renames a group keeping its place in the order.
     */
    void renameGroup(String old, String name) {
        Map<String, List<Entry>> copy = new LinkedHashMap<String, List<Entry>>(groups);
        groups.clear();
        for (Map.Entry<String, List<Entry>> g : copy.entrySet()) {
            groups.put(g.getKey().equals(old) ? name : g.getKey(), g.getValue());
        }
    }
}
