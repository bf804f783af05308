package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the server stand-in: relays chat between users. Private lines (3/2) and buzzes (27/2)
 * go to the other user, kept until their next login when they are away; chat rooms (36/8 list
 * and join, 62/2 lines, 37/10 leave); group chats on the second network (1002/1000 invite,
 * 1003/1000 answer, 1000/1000 leave, 3/20 lines, 27/7 buzz). Runs under the server's lock.
 */
final class ChatRelay {
    private final Server server;
    final Map<String, Set<String>> rooms = new LinkedHashMap<String, Set<String>>();
    private final Map<String, Set<String>> groups = new LinkedHashMap<String, Set<String>>();
    private final Map<String, List<Object[]>> waiting = new LinkedHashMap<String, List<Object[]>>();

    ChatRelay(Server server) {
        this.server = server;
    }

    /** Handles a chat packet from c's user; false when the packet is not a chat one. */
    boolean handle(ClientConn c, int id, int service, Payload p) {
        String me = c.user;
        if (service == 2 && id == 3) {
            p.readText();
            String to = p.readText();
            deliver(to, new Object[] {3, 2, me, to, p.readText()});
        } else if ((service == 2 || service == 7) && id == 27) {
            p.readText();
            String to = p.readText();
            if (service == 7) {
                toGroup(me, to, 27, 7, me, to);
            } else {
                deliver(to, new Object[] {27, 2, me, to});
            }
        } else if (service == 8 && id == 36) {
            String room = p.readText();
            if (room.length() == 0) {
                sendRoomList(c);
            } else {
                join(c, room);
            }
        } else if (service == 2 && id == 62) {
            String room = p.readText();
            String text = p.readText();
            Set<String> members = rooms.get(room);
            if (members != null && members.contains(me)) {
                toRoom(members, room, me, text);
            }
        } else if (service == 10 && id == 37) {
            leave(me, p.readText());
        } else if (service == 20 && id == 3) {
            p.readText();
            String group = p.readText();
            toGroup(me, group, 3, 20, me, group, p.readText());
        } else if (service == 1000 && id == 1002) {
            String group = p.readText();
            List<String> names = new ArrayList<String>();
            for (int n = p.readInt(); n > 0; n--) {
                names.add(p.readText());
            }
            invite(me, group, names);
        } else if (service == 1000 && id == 1003) {
            String group = p.readText();
            Set<String> members = groups.get(group);
            if (p.readBool() && members != null) {
                members.add(me);
                toGroup(me, group, 3, 20, me, group, "+ " + me);
            }
        } else if (service == 1000 && id == 1000) {
            String group = p.readText();
            Set<String> members = groups.get(group);
            if (members != null && members.remove(me)) {
                toGroup(me, group, 3, 20, me, group, "- " + me);
            }
        } else {
            return false;
        }
        return true;
    }

    /** Sends a packet {id, service, fields…} to user now, or at their next login. */
    private void deliver(String user, Object[] packet) {
        ClientConn c = server.session(user);
        if (c != null) {
            send(c, packet);
        } else {
            List<Object[]> list = waiting.get(user);
            if (list == null) {
                waiting.put(user, list = new ArrayList<Object[]>());
            }
            list.add(packet);
        }
    }

    private void send(ClientConn c, Object[] packet) {
        Object[] fields = new Object[packet.length - 2];
        System.arraycopy(packet, 2, fields, 0, fields.length);
        server.send(c, (Integer) packet[0], (Integer) packet[1], fields);
    }

    /** Lines and buzzes kept for c's user while away. */
    void loggedIn(ClientConn c) {
        List<Object[]> list = waiting.remove(c.user);
        if (list != null) {
            for (Object[] packet : list) {
                send(c, packet);
            }
        }
    }

    /** The room list as a page (115/2): a row per room, each joining it (op 35 sends 36/8). */
    private void sendRoomList(ClientConn c) {
        int form = server.nextForm++;
        Script page = new Script().closeTop().form("Chat rooms", form, true);
        for (Map.Entry<String, Set<String>> room : rooms.entrySet()) {
            Script join = new Script().packet(36, 8, room.getKey()).removeForm(form);
            page.option(form, room.getKey() + " (" + room.getValue().size() + ")", join);
        }
        page.closeKey(form);
        server.send(c, 115, 2, page.end());
    }

    /** Joins a room (made on first join): the user gets 36/8 [room][n][members]. */
    private void join(ClientConn c, String room) {
        Set<String> members = rooms.get(room);
        if (members == null) {
            rooms.put(room, members = new LinkedHashSet<String>());
        }
        toRoom(members, room, c.user, "+ " + c.user);
        members.add(c.user);
        List<Object> fields = new ArrayList<Object>();
        fields.add(room);
        fields.add(members.size());
        fields.addAll(members);
        server.send(c, 36, 8, fields.toArray());
    }

    private void leave(String user, String room) {
        Set<String> members = rooms.get(room);
        if (members != null && members.remove(user)) {
            toRoom(members, room, user, "- " + user);
        }
    }

    /** A room line, 62/2 [room][from][text], to each member but from. */
    private void toRoom(Set<String> members, String room, String from, String text) {
        for (String other : members) {
            if (!other.equals(from)) {
                server.send(other, 62, 2, room, from, text);
            }
        }
    }

    /** A user gone offline leaves every room and group chat. */
    void leaveAll(String user) {
        for (String room : new ArrayList<String>(rooms.keySet())) {
            leave(user, room);
        }
        for (Set<String> members : groups.values()) {
            members.remove(user);
        }
    }

    /** A group chat: the inviter is in it, each name gets 1002/1000 [group][inviter][n][names]. */
    private void invite(String me, String group, List<String> names) {
        Set<String> members = groups.get(group);
        if (members == null) {
            groups.put(group, members = new LinkedHashSet<String>());
        }
        members.add(me);
        List<Object> fields = new ArrayList<Object>();
        fields.add(group);
        fields.add(me);
        fields.add(names.size());
        fields.addAll(names);
        Object[] packet = fields.toArray();
        for (String name : names) {
            if (!members.contains(name)) {
                server.send(name, 1002, 1000, packet);
            }
        }
    }

    private void toGroup(String me, String group, int id, int service, Object... fields) {
        Set<String> members = groups.get(group);
        if (members == null || !members.contains(me)) {
            return;
        }
        for (String other : members) {
            if (!other.equals(me)) {
                server.send(other, id, service, fields);
            }
        }
    }
}
