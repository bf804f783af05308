/**
 * One packet: its id and service and the payload buffer the field writers fill. A stream made
 * with (0, 0) also serves as a plain buffer for nested blobs.
 */
public final class Packet {
    public int id;
    public int service;
    private ByteBuffer buffer;

    public Packet(int id, int service) {
        this.id = id;
        this.service = service;
        // Each packet starts with its own empty buffer. Received packets have it replaced through
        // setBuffer.
        buffer = new ByteBuffer();
    }

    /**
     * A sender that matched no known type; it goes out as id 0, service 0.
     */
    public Packet() {
        this(0, 0);
    }

    public final ByteBuffer buffer() {
        return buffer;
    }

    /**
     * The buffer is swapped whole. Anything written to the old buffer does not carry over.
     */
    public final void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
