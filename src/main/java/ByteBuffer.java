/**
 * Growable byte array with a read cursor and a write cursor; Protocol's readers and writers
 * go through it one byte at a time.
 */
public final class ByteBuffer {
    private byte[] data;
    private int readPos;
    private int writePos;

    public ByteBuffer() {
        // Starts at 32 bytes; grow enlarges it on demand.
        data = new byte[32];
    }

    /**
     * Wraps received bytes for reading; the write cursor sits after them.
     */
    public ByteBuffer(byte[] data) {
        // The given array is kept, not copied, and all of it counts as written.
        this.data = data;
        writePos = data.length;
    }

    /**
     * Makes room for n more bytes after the write cursor.
     */
    public final void grow(int n) {
        // The new size is twice the needed length: 32 bytes with writePos 30 and n 4 grows to 68.
        if (writePos + n > data.length) {
            byte[] bigger = new byte[(writePos + n) * 2];
            System.arraycopy(data, 0, bigger, 0, writePos);
            data = bigger;
        }
    }

    public final void writeByte(byte b) {
        grow(1);
        data[writePos++] = b;
    }

    public final void writeBytes(byte[] src, int off, int n) {
        grow(n);
        System.arraycopy(src, off, data, writePos, n);
        writePos += n;
    }

    /**
     * Reading past the written part throws ArrayIndexOutOfBoundsException.
     */
    public final byte readByte() {
        if (readPos >= writePos) {
            throw new ArrayIndexOutOfBoundsException(readPos);
        }
        return data[readPos++];
    }

    public final byte[] readBytes(int n) {
        // Zero n returns an empty array; a negative n or too few written bytes throws and leaves
        // readPos unchanged.
        if (n < 0 || readPos + n > writePos) {
            throw new ArrayIndexOutOfBoundsException(readPos + n);
        }
        byte[] out = new byte[n];
        System.arraycopy(data, readPos, out, 0, n);
        readPos += n;
        return out;
    }

    /**
     * The written part only.
     */
    public final byte[] toBytes() {
        byte[] out = new byte[writePos];
        System.arraycopy(data, 0, out, 0, writePos);
        return out;
    }
}
