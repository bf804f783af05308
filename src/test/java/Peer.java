import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import server.Payload;
import server.Wire;

/**
 * A second session for tests: a plain client of the server stand-in (stubs/server) that logs in
 * like the MIDlet, sends packets and waits for the ones it gets (all kept in arrival order).
 */
public final class Peer {
    private final Socket socket;
    private final DataOutputStream out;
    /** Received packets not taken yet: {id, service, payload}. */
    private final List<Object[]> inbox = new ArrayList<Object[]>();

    public Peer(String host, int port) throws IOException {
        socket = new Socket(host, port);
        out = new DataOutputStream(socket.getOutputStream());
        // Only the reader thread reads this stream; tests take packets through await.
        final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    // readFrame fills payload[0] and returns {id, service}.
                    byte[][] payload = new byte[1][];
                    while (true) {
                        int[] head = Wire.readFrame(in, payload);
                        synchronized (inbox) {
                            inbox.add(new Object[] {head[0], head[1], payload[0]});
                            // Wakes every waiting await, and each one rescans the whole inbox.
                            inbox.notifyAll();
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // A daemon thread, so a peer left open does not keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    public Peer(int port) throws IOException {
        this("127.0.0.1", port);
    }

    /**
     * Logs in online as the MIDlet does (1016/13 then 5022/13); returns the answer's result.
     */
    public int login(String id, String password) {
        // Sent in the same order as the MIDlet sends them: 1016/13 before 5022/13.
        send(1016, 13, 1);
        send(5022, 13, id, password, 1, "", -1);
        return await(5022, 13, 5000).readInt();
    }

    /**
     * Integer → int, Long → long, String → text, Boolean → bool, Byte → byte, byte[] → bytes.
     */
    public void send(int id, int service, Object... fields) {
        try {
            // Locked so frames sent from different threads do not interleave on the socket.
            synchronized (out) {
                Wire.writeFrame(out, id, service, Wire.encode(fields));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the first received id/service packet, waiting up to timeoutMs; fails if none came.
     */
    public Payload await(int id, int service, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (inbox) {
            while (true) {
                for (int i = 0; i < inbox.size(); i++) {
                    Object[] p = inbox.get(i);
                    // The first match in arrival order is taken; other packets stay queued for
                    // later calls.
                    if ((Integer) p[0] == id && (Integer) p[1] == service) {
                        inbox.remove(i);
                        return new Payload((byte[]) p[2]);
                    }
                }
                // The wait can end early, for a packet that does not match, so the time left is
                // worked out again.
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no " + id + "/" + service + " within " + timeoutMs + " ms");
                }
                try {
                    inbox.wait(left);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * Closing the socket also ends the reader thread through its IOException.
     */
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
