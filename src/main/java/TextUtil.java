/**
 * Text helpers for the wire and the registration form: decode cleans text received from the
 * server (nicks, status texts, chat lines), normalize cleans text the user typed before it is
 * sent, validateId checks a new account id.
 */
public final class TextUtil {
    /**
     * Returned by validateId only when the length, character and format checks all pass.
     */
    public static final int ID_OK = 0;
    /**
     * Empty, or shorter than MIN_ID_LENGTH or longer than MAX_ID_LENGTH.
     */
    public static final int ID_INVALID = 1;
    /**
     * A character other than a letter a-z or A-Z, a digit, '.' or '_'.
     */
    public static final int ID_BAD_CHARACTERS = 2;
    /**
     * Not starting with a letter, ending with '.' or '_', or two of '.' and '_' in a row.
     */
    public static final int ID_BAD_FORMAT = 3;
    /**
     * Both bounds are inclusive: ids of exactly 4 or exactly 32 characters pass the length check.
     */
    public static final int MIN_ID_LENGTH = 4;
    public static final int MAX_ID_LENGTH = 32;

    /**
     * Received text: terminal colour codes (ESC [ ... m) are dropped, other control characters
     * become spaces, and the character entities amp, lt, gt, quot, apos and numeric ones
     * (decimal or hex) are replaced by their characters. Null gives "".
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        int length = text.length();
        StringBuffer out = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            // ESC (27) is handled before the general control-character rule, so it is dropped
            // rather than turned into a space.
            if (c == 27) {
                // A colour code runs up to its closing 'm'; a lone ESC is dropped.
                if (i + 1 < length && text.charAt(i + 1) == '[') {
                    // The search starts after the '['. With no later 'm', only the ESC is dropped
                    // and the '[' and what follows are kept. Example: "ESC[31mhi" gives "hi".
                    int end = text.indexOf('m', i + 2);
                    if (end > 0) {
                        i = end;
                    }
                }
                continue;
            }
            // DEL (127) is not below 32, so it passes through here, unlike in normalize.
            if (c < 32) {
                out.append(' ');
                continue;
            }
            if (c == '&') {
                int end = text.indexOf(';', i + 1);
                // The name must be non-empty and at most 9 characters. "&;" and "&verylongname;"
                // are copied unchanged. An unknown name also keeps its '&', and the following text
                // is copied as it stands.
                if (end > i + 1 && end - i <= 10) {
                    int entity = entity(text.substring(i + 1, end));
                    if (entity >= 0) {
                        // entity never returns more than 0xFFFF, so the cast to char keeps the
                        // value.
                        out.append((char) entity);
                        i = end;
                        continue;
                    }
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * The character an entity name (the text between the ampersand and ';') stands for, or -1.
     */
    private static int entity(String name) {
        if (name.equals("amp")) {
            return '&';
        } else if (name.equals("lt")) {
            return '<';
        } else if (name.equals("gt")) {
            return '>';
        } else if (name.equals("quot")) {
            return '"';
        } else if (name.equals("apos")) {
            return '\'';
        } else if (name.length() > 1 && name.charAt(0) == '#') {
            try {
                int code;
                if (name.charAt(1) == 'x' || name.charAt(1) == 'X') {
                    code = Integer.parseInt(name.substring(2), 16);
                } else {
                    code = Integer.parseInt(name.substring(1));
                }
                // Codes below 32 are refused so an entity cannot bring back a control character:
                // "&#10;" stays as text. "&#65;" and "&#x41;" both give 'A'. "&#x1F600;" is above
                // 0xFFFF and stays as text.
                if (code >= 32 && code <= 0xFFFF) {
                    return code;
                }
            } catch (NumberFormatException e) {
            }
        }
        return -1;
    }

    /**
     * Typed text before it is sent: line breaks, tabs and other control characters become
     * spaces, and leading and trailing spaces are cut, so text of blanks only gives "". Null
     * gives "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // DEL is blanked here too, so only printable characters survive.
            out.append(c < 32 || c == 127 ? ' ' : c);
        }
        // trim cuts everything up to ' ', and after the loop that is only spaces. "\t hi \n" gives
        // "hi".
        return out.toString().trim();
    }

    /**
     * Checks an account id as typed (upper case is allowed; the form lowers it afterwards).
     * Returns ID_OK, ID_INVALID, ID_BAD_CHARACTERS or ID_BAD_FORMAT, checked in that order of
     * precedence: length, then characters, then format.
     */
    public static int validateId(String id) {
        // Null counts as a length failure, not as bad characters.
        if (id == null) {
            return ID_INVALID;
        }
        int length = id.length();
        if (length < MIN_ID_LENGTH || length > MAX_ID_LENGTH) {
            return ID_INVALID;
        }
        for (int i = 0; i < length; i++) {
            char c = id.charAt(i);
            // Only ASCII letters are accepted, so an accented letter gives ID_BAD_CHARACTERS even
            // when the length is fine.
            if (!isLetter(c) && !(c >= '0' && c <= '9') && c != '.' && c != '_') {
                return ID_BAD_CHARACTERS;
            }
        }
        // charAt(0) cannot fail because the length check guarantees at least 4 characters. "1abc"
        // and "abc_" both give ID_BAD_FORMAT.
        if (!isLetter(id.charAt(0)) || isSeparator(id.charAt(length - 1))) {
            return ID_BAD_FORMAT;
        }
        // Any two separators in a row are refused, mixed or not: "ab._c" fails and "a.b_c" passes.
        for (int i = 1; i < length; i++) {
            if (isSeparator(id.charAt(i)) && isSeparator(id.charAt(i - 1))) {
                return ID_BAD_FORMAT;
            }
        }
        return ID_OK;
    }

    private static boolean isLetter(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    private static boolean isSeparator(char c) {
        return c == '.' || c == '_';
    }
}
