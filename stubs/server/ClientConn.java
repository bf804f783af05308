package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for one client link of the servers: a reader thread hands each received frame to
 * Server.received, and one writer thread sends queued frames in order, so writes to the socket
 * never interleave and a slow client does not hold up the server's state lock.
 * user is the logged-in id (null before login), mode its presence (1 online, 2 invisible).
 */
public final class ClientConn {
    private static final Frame END = new Frame(0, 0, null);

    private static final class Frame {
        final int id;
        final int service;
        final byte[] payload;

        Frame(int id, int service, byte[] payload) {
            this.id = id;
            this.service = service;
            this.payload = payload;
        }
    }

    private final Server server;
    private final Socket socket;
    private final LinkedBlockingQueue<Frame> outgoing = new LinkedBlockingQueue<Frame>();
    private volatile boolean closed;
    /** Guarded by the server's lock. */
    String user;
    int mode;

    ClientConn(Server server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void start() {
        Thread reader = new Thread(new Runnable() {
            public void run() {
                read();
            }
        }, "server-read-" + socket.getPort());
        Thread writer = new Thread(new Runnable() {
            public void run() {
                write();
            }
        }, "server-write-" + socket.getPort());
        reader.setDaemon(true);
        writer.setDaemon(true);
        writer.start();
        reader.start();
    }

    /**
     * Queues one frame.
     */
    public void send(int id, int service, byte[] payload) {
        if (!closed) {
            outgoing.add(new Frame(id, service, payload));
        }
    }

    /**
     * Drops the link after the frames queued so far went out.
     */
    public void close() {
        outgoing.add(END);
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            byte[][] payload = new byte[1][];
            while (true) {
                int[] head = Wire.readFrame(in, payload);
                server.received(this, head[0], head[1], payload[0]);
            }
        } catch (IOException e) {
            // EOF or reset: the link is gone.
        } finally {
            shutdown();
            server.closed(this);
        }
    }

    private void write() {
        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            while (true) {
                Frame frame = outgoing.take();
                if (frame == END) {
                    break;
                }
                Wire.writeFrame(out, frame.id, frame.service, frame.payload);
            }
        } catch (IOException e) {
            // The reader sees the loss too.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shutdown();
    }

    private void shutdown() {
        closed = true;
        outgoing.add(END);
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
