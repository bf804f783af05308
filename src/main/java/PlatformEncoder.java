/**
 * Encodes ids and passwords before they go into the login (5022/13, 61/20), registration
 * (118/13, 325/13) and 294/13 packets. No encoding is in the code, so this is the identity; the
 * server stand-in reads the fields as plain text likewise.
 */
public final class PlatformEncoder {
    public static String encode(String text) {
        return text;
    }
}
