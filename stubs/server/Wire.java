package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the servers' side of the wire: the frame [int id][int service][int length]
 * [payload] (the one Network.java uses) and the field encodings of Protocol's writers and
 * readers (big-endian int/long, byte, bool as one byte 1/0, text as an int count of UTF-16 units
 * then two bytes per unit, bytes as an int length then the bytes).
 */
public final class Wire {
    private Wire() {
    }

    /**
     * Encodes fields in order: Integer → int, Long → long, String → text, Boolean → bool,
     * Byte → byte, byte[] → bytes.
     */
    public static byte[] encode(Object... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object f : fields) {
                if (f instanceof Integer) {
                    out.writeInt((Integer) f);
                } else if (f instanceof Long) {
                    out.writeLong((Long) f);
                } else if (f instanceof String) {
                    String s = (String) f;
                    out.writeInt(s.length());
                    out.writeChars(s);
                } else if (f instanceof Boolean) {
                    out.writeByte((Boolean) f ? 1 : 0);
                } else if (f instanceof Byte) {
                    out.writeByte((Byte) f);
                } else if (f instanceof byte[]) {
                    byte[] b = (byte[]) f;
                    out.writeInt(b.length);
                    out.write(b);
                } else {
                    throw new IllegalArgumentException("no wire type for " + f);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Writes one frame; the caller serializes writes to the stream.
     */
    public static void writeFrame(DataOutputStream out, int id, int service, byte[] payload)
            throws IOException {
        out.writeInt(id);
        out.writeInt(service);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    /**
     * Reads one frame: {id, service} and the payload into payload[0].
     */
    public static int[] readFrame(DataInputStream in, byte[][] payload) throws IOException {
        int id = in.readInt();
        int service = in.readInt();
        int length = in.readInt();
        if (length < 0 || length > (16 << 20)) {
            throw new IOException("bad frame length " + length);
        }
        payload[0] = new byte[length];
        in.readFully(payload[0]);
        return new int[] {id, service};
    }

    /**
     * Decodes a payload by a layout of one letter per field (i int, l long, b byte, z bool,
     * t text, y bytes). Bytes left over are appended as one byte[]; null if the payload is too
     * short for the layout.
     */
    public static List<Object> decode(byte[] payload, String layout) {
        Payload p = new Payload(payload);
        List<Object> fields = new ArrayList<Object>();
        try {
            for (int i = 0; i < layout.length(); i++) {
                switch (layout.charAt(i)) {
                    case 'i': fields.add(p.readInt()); break;
                    case 'l': fields.add(p.readLong()); break;
                    case 'b': fields.add(p.readByte()); break;
                    case 'z': fields.add(p.readBool()); break;
                    case 't': fields.add(p.readText()); break;
                    case 'y': fields.add(p.readBytes()); break;
                    default: throw new IllegalArgumentException("layout " + layout);
                }
            }
        } catch (IllegalStateException e) {
            return null;
        }
        if (p.remaining() > 0) {
            fields.add(p.rest());
        }
        return fields;
    }
}
