/**
 * Applied to ids and passwords before they go into the login (5022/13, 61/20), registration
 * (118/13, 325/13) and 294/13 packets; it returns the text unchanged.
 */
public final class PlatformEncoder {
    public static String encode(String text) {
        // This is the identity, so "abc" goes out as "abc" and a null text returns null.
        return text;
    }
}
