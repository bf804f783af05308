/**
 * The outgoing packet queue: every sender ends with save, which opens the connection when it is
 * not open; the connection's writer sends the packets in order.
 */
public final class PacketQueue {

    public static void send(Packet packet) {
        synchronized (Network.instance) {
            App.queue.addElement(packet);
            // This notifies under the same lock the writer waits on, so a waiting writer wakes for
            // the new packet.
            Network.instance.notifyAll();
        }
        // connect is called outside the lock. It returns at once when the link is already open or
        // opening.
        Network.instance.connect();
    }

    /**
     * Drops the packets not sent yet and closes the link, as when a login is cancelled.
     */
    public static void clear() {
        synchronized (Network.instance) {
            // The queue is emptied under the lock, so a writer cannot take a packet while it is
            // being cleared.
            App.queue.removeAllElements();
        }
        Network.reset();
    }
}
