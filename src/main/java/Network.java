import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the server. One frame on the socket is [int id][int service][int length]
 * [payload]; the writer sends what PacketQueue queues, the reader leaves each packet in incoming
 * for App to hand on during its frame. The address is the "vitalk.server" property (host:port)
 * when the start command gives one, else the first entry of the stored server list.
 */
public final class Network implements Runnable {
    public static Network instance = new Network();
    /**
     * Received packets not handled yet; a packet with id -2 reports the link up (its service is
     * the link's generation, for startWriter), -1 its loss.
     */
    public static Vector incoming = new Vector();
    private StreamConnection connection;
    private DataOutputStream out;
    /**
     * True from connect until the link is reset or lost, while it is being opened too.
     */
    private boolean open;
    /**
     * Raised by every connect and every reset. Each reader and writer thread keeps the value it
     * started with and quits once this differs, so threads from an older link stop on their own.
     */
    private int generation;

    public static String serverAddress() {
        String address = System.getProperty("vitalk.server");
        if (address != null && address.length() > 0) {
            return address;
        }
        String[] ips = ViTalk.loadIps();
        if (ips.length > 0 && ips[0] != null) {
            // Port entry 0 is paired with server entry 0; the two stored lists are read by the
            // same index.
            return ips[0] + ":" + ViTalk.loadPorts()[0];
        }
        return null;
    }

    /**
     * Opens the link unless it is open; packets queued meanwhile go out once it is.
     */
    public final void connect() {
        synchronized (this) {
            if (open) {
                return;
            }
            // open and generation change under the lock before the thread starts, so a second
            // connect returns and the new thread reads the new generation.
            open = true;
            generation++;
        }
        new Thread(this).start();
    }

    /**
     * Closes the link; its threads stop.
     */
    public static void reset() {
        StreamConnection old;
        synchronized (instance) {
            old = instance.connection;
            instance.connection = null;
            instance.out = null;
            instance.open = false;
            instance.generation++;
            // Wakes a writer blocked on an empty queue so it sees the new generation and returns.
            instance.notifyAll();
        }
        // The socket is closed outside the lock, so senders waiting on the lock are not held up by
        // the close.
        if (old != null) {
            try {
                old.close();
            } catch (IOException e) {
            }
        }
    }

    public void run() {
        int mine;
        synchronized (this) {
            mine = generation;
        }
        StreamConnection opened = null;
        try {
            String address = serverAddress();
            if (address == null) {
                throw new IOException("no server address");
            }
            opened = (StreamConnection) Connector.open("socket://" + address);
            DataInputStream in = opened.openDataInputStream();
            synchronized (this) {
                // A reset or a newer connect during the open makes this link stale; it is closed
                // without a -1 report.
                if (mine != generation) {
                    opened.close();
                    return;
                }
                connection = opened;
                out = opened.openDataOutputStream();
            }
            // The generation goes in the service field; App passes it back to startWriter, and
            // nothing is written before that.
            incoming.addElement(new Packet(-2, mine));
            while (true) {
                int id = in.readInt();
                int service = in.readInt();
                // The length comes from the wire. A negative length throws
                // NegativeArraySizeException, and that ends the link below like any read failure.
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                Packet packet = new Packet(id, service);
                packet.setBuffer(new ByteBuffer(payload));
                incoming.addElement(packet);
            }
        } catch (Exception e) {
            // Every way out of the loop ends here, including the end of the stream, since readInt
            // then throws EOFException.
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
            lose(mine);
        }
    }

    /**
     * Starts sending the queued packets on the link of generation mine. App calls it once it has
     * heard the link is up, so a lost session's login can go before what waited in the queue.
     */
    public final void startWriter(int mine) {
        new Thread(new Writer(mine)).start();
    }

    /**
     * The link of generation mine failed: unless it was reset or replaced since, it closes and
     * App hears of the loss.
     */
    private void lose(int mine) {
        synchronized (this) {
            if (mine != generation) {
                return;
            }
            // Java locks are reentrant, so reset can lock Network.instance while this lock is held
            // when this is that instance. Raising the generation also stops the writer.
            reset();
        }
        // Only the thread of the current generation gets here, so one loss gives one -1 packet.
        incoming.addElement(new Packet(-1, 0));
    }

    /**
     * Sends the queued packets in order while its connection lasts.
     */
    private final class Writer implements Runnable {
        private final int mine;

        Writer(int mine) {
            this.mine = mine;
        }

        public void run() {
            while (true) {
                Packet packet;
                DataOutputStream stream;
                synchronized (Network.this) {
                    // The loop re-checks after every wake, so stray wakeups and notifies for an
                    // emptied queue only send it back to wait.
                    while (mine == generation && App.queue.size() == 0) {
                        try {
                            Network.this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    if (mine != generation) {
                        return;
                    }
                    // The packet is taken off the queue before it is written; if the write fails,
                    // it is not put back.
                    packet = (Packet) App.queue.elementAt(0);
                    App.queue.removeElementAt(0);
                    // out is read with the generation check under the lock, so this stream belongs
                    // to this link even if a reset clears the field during the write.
                    stream = out;
                }
                try {
                    byte[] payload = packet.buffer().toBytes();
                    stream.writeInt(packet.id);
                    stream.writeInt(packet.service);
                    // The length goes before the bytes, as the reader needs it to size its array
                    // before readFully.
                    stream.writeInt(payload.length);
                    stream.write(payload);
                    stream.flush();
                } catch (IOException e) {
                    lose(mine);
                    return;
                }
            }
        }
    }
}
