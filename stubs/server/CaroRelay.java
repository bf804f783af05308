package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: Caro (service 25) between two users. The lobby entry (1106)
 * opens a board hosted by the user (page script op 34) with the users online as players to
 * invite (1100); an invitation (1102) reaches the other user, whose answer (1092) starts the game;
 * then the turns (1103, 30 seconds each), the moves (1098), the winning line (1113), a timeout
 * (1101), the board's chat (1112) and leaving (1105) are passed between the two. It keeps only
 * whose turn it is and the taken cells. Runs under the server's lock.
 */
final class CaroRelay {
    /** Seconds a player has for a move. */
    int turnSeconds = 30;

    private static final class Room {
        final String host;
        String guest;
        String turn;
        byte[][] cells = new byte[20][20];

        Room(String host) {
            this.host = host;
        }

        String other(String user) {
            return user.equals(host) ? guest : host;
        }
    }

    private final Server server;
    private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();

    CaroRelay(Server server) {
        this.server = server;
    }

    boolean handle(ClientConn c, int id, Payload p) {
        String me = c.user;
        if (id == 1106) {
            rooms.put(me, new Room(me));
            server.send(c, 115, 2, new Script().board(me).end());
            List<Object> players = new ArrayList<Object>();
            players.add(me);
            players.add(0);
            for (String user : server.online()) {
                if (!user.equals(me)) {
                    players.add(user);
                }
            }
            players.set(1, players.size() - 2);
            server.send(c, 1100, 25, players.toArray());
            return true;
        }
        if (id == 1102) {
            String name = p.readText();
            if (rooms.containsKey(me)) {
                server.send(name, 1102, 25, me, me);
            }
            return true;
        }
        String roomName = p.readText();
        Room room = rooms.get(roomName);
        if (room == null) {
            if (id == 1105) { // the host left first: the board still closes
                server.send(c, 115, 2, new Script().removeForm("Caro Game " + roomName).end());
            }
            return true;
        }
        if (id == 1092) {
            if (p.readBool() && room.guest == null) {
                room.guest = me;
                room.turn = room.host;
                room.cells = new byte[20][20]; // each game starts on an empty board
                toBoth(room, 1100, 25, roomName, 2, room.host, room.guest);
                toBoth(room, 1103, 25, roomName, room.turn, turnSeconds);
            } else {
                server.send(room.host, 1092, 25, roomName, false);
            }
        } else if (id == 1098 || id == 1113) {
            int x = p.readInt();
            int y = p.readInt();
            if (!me.equals(room.turn) || room.cells[x][y] != 0) {
                return true;
            }
            byte mark = (byte) (me.equals(room.host) ? 1 : 2);
            room.cells[x][y] = mark;
            if (id == 1098) {
                server.send(room.other(me), 1098, 25, roomName, x, y, (int) mark);
                room.turn = room.other(me);
                toBoth(room, 1103, 25, roomName, room.turn, turnSeconds);
            } else {
                room.turn = null;
                toBoth(room, 1113, 25, roomName, x, y, p.readInt(), p.readInt(), p.readInt(), p.readInt(), me,
                        (int) mark);
            }
        } else if (id == 1101) {
            if (me.equals(room.turn)) {
                room.turn = null;
                toBoth(room, 1101, 25, roomName, me);
            }
        } else if (id == 1112) {
            String text = p.readText();
            server.send(room.other(me), 1112, 25, roomName, me, text);
        } else if (id == 1105) {
            String other = room.other(me);
            if (me.equals(room.host)) {
                rooms.remove(roomName);
            } else {
                room.guest = null;
                room.turn = null;
            }
            server.send(other, 1105, 25, roomName, me);
            server.send(c, 115, 2, new Script().removeForm("Caro Game " + roomName).end());
        }
        return true;
    }

    private void toBoth(Room room, int id, int service, Object... fields) {
        server.send(room.host, id, service, fields);
        server.send(room.guest, id, service, fields);
    }
}
