package server;

import java.util.Arrays;

/**
 * Stand-in for the servers' packet reader: reads the fields of one payload in order, with the
 * encodings of Protocol's readers (see Wire). Reading past the end throws
 * IllegalStateException.
 */
public final class Payload {
    private final byte[] data;
    private int pos;

    public Payload(byte[] data) {
        this.data = data;
    }

    public int remaining() {
        return data.length - pos;
    }

    private int next() {
        if (pos >= data.length) {
            throw new IllegalStateException("payload too short");
        }
        return data[pos++] & 255;
    }

    private void need(int n) {
        if (n < 0 || remaining() < n) {
            throw new IllegalStateException("payload too short");
        }
    }

    public byte readByte() {
        return (byte) next();
    }

    public boolean readBool() {
        return next() == 1;
    }

    public int readInt() {
        need(4);
        return next() << 24 | next() << 16 | next() << 8 | next();
    }

    public long readLong() {
        need(8);
        long hi = readInt() & 0xffffffffL;
        return hi << 32 | (readInt() & 0xffffffffL);
    }

    public String readText() {
        int n = readInt();
        need(n * 2);
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append((char) (next() << 8 | next()));
        }
        return sb.toString();
    }

    public byte[] readBytes() {
        int n = readInt();
        need(n);
        byte[] b = Arrays.copyOfRange(data, pos, pos + n);
        pos += n;
        return b;
    }

    /**
     * The bytes not read yet (consumed).
     */
    public byte[] rest() {
        byte[] b = Arrays.copyOfRange(data, pos, data.length);
        pos = data.length;
        return b;
    }
}
