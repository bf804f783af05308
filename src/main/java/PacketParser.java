/**
 * Base of the incoming packet parsers: App hands each received packet to parse, which
 * passes it on to the subclass with the stream positioned at the payload. start and stop run the
 * subclass's hooks, each at most once per state change.
 */
public abstract class PacketParser {
    /**
     * Starts false, so the first start always runs onStart and a stop before any start does
     * nothing.
     */
    private boolean running;

    /**
     * Reads one packet; in is positioned at its payload, id is the packet id. The service is not
     * passed.
     */
    protected abstract void parseMessage(Packet in, int id);

    /**
     * Runs when the parser starts taking packets (the connection is up).
     */
    public abstract void onStart();

    /**
     * Runs when the parser stops taking packets (the connection is gone).
     */
    public abstract void onStop();

    /**
     * Hands one received packet to parseMessage.
     */
    public final void parse(Packet packet) {
        // The service field is not passed on. Parsers that need it cannot get it through this
        // call.
        parseMessage(packet, packet.id);
    }

    public final boolean isRunning() {
        return running;
    }

    public final void start() {
        // start called twice runs onStart once; it runs again only after a stop.
        if (!running) {
            running = true;
            onStart();
        }
    }

    public final void stop() {
        // stop is guarded the same way, so onStop never runs twice in a row.
        if (running) {
            running = false;
            onStop();
        }
    }
}
