package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: files between two users and the photo albums. A file offer
 * (238/13), its answer (237/13), each chunk (239/13) and its acknowledgement (241/13), and the
 * cancels (240/13 by the sender, 242/13 by the receiver) are relayed to the other user with the
 * sender's id in front (a 242/13 naming the card-room lobby the user saw is its "Lobby" entry,
 * answered by LobbyRelay). An album upload (5002/37 length, then 5003/37 chunks) is acknowledged
 * chunk by chunk and kept in the user's album; an album request (5004/37) or a contact's photo
 * (5033/2) gets a page of the photos. Runs under the server's lock.
 */
final class FileRelay {
    private final Server server;
    private final Map<String, List<byte[]>> albums = new LinkedHashMap<String, List<byte[]>>();
    private final Map<String, ByteArrayOutputStream> uploads = new LinkedHashMap<String, ByteArrayOutputStream>();
    private int nextUpload = 1;

    FileRelay(Server server) {
        this.server = server;
    }

    boolean handle(ClientConn c, int id, int service, Payload p) {
        String me = c.user;
        if (service == 13 && id == 238) {
            String name = p.readText();
            int size = p.readInt();
            server.send(p.readText(), 238, 13, me, name, size);
        } else if (service == 13 && id == 237) {
            boolean accept = p.readBool();
            server.send(p.readText(), 237, 13, me, accept);
        } else if (service == 13 && id == 239) {
            byte[] chunk = p.readBytes();
            server.send(p.readText(), 239, 13, me, chunk);
        } else if (service == 13 && (id == 240 || id == 241 || id == 242)) {
            String to = p.readText();
            if (id != 242 || !server.lobby.toLobby(c, to)) {
                server.send(to, id, 13, me);
            }
        } else if (service == 37 && id == 5002) {
            p.readInt();
            String upload = me + "-" + nextUpload++;
            uploads.put(upload, new ByteArrayOutputStream());
            server.send(c, 5002, 37, upload);
        } else if (service == 37 && id == 5003) {
            String upload = p.readText();
            byte[] chunk = p.readBytes();
            boolean last = p.readBool();
            ByteArrayOutputStream data = uploads.get(upload);
            if (data != null) {
                data.write(chunk, 0, chunk.length);
                if (last) {
                    uploads.remove(upload);
                    album(me).add(data.toByteArray());
                }
                server.send(c, 5003, 37, upload);
            }
        } else if (service == 37 && id == 5004 || service == 2 && id == 5033) {
            showAlbum(c, p.readText());
        } else {
            return false;
        }
        return true;
    }

    List<byte[]> album(String user) {
        List<byte[]> photos = albums.get(user);
        if (photos == null) {
            albums.put(user, photos = new ArrayList<byte[]>());
        }
        return photos;
    }

    /**
     * A page with each photo of user's album, or a line saying it is empty. An entry that is no
     * PNG or JPEG (a file uploaded as a plain file) is a line with its size.
     */
    private void showAlbum(ClientConn c, String user) {
        int form = server.nextForm++;
        Script page = new Script().form("Album: " + user, form, true);
        List<byte[]> photos = album(user);
        if (photos.isEmpty()) {
            page.text(form, "No photos yet.");
        }
        for (int i = 0; i < photos.size(); i++) {
            byte[] b = photos.get(i);
            boolean png = b.length > 3 && (b[0] & 255) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            if (png || b.length > 1 && (b[0] & 255) == 0xFF && (b[1] & 255) == 0xD8) {
                page.photo(form, i + 1, b);
            } else {
                page.text(form, "File, " + b.length + " bytes");
            }
        }
        page.closeKey(form);
        server.send(c, 115, 2, page.end());
    }
}
