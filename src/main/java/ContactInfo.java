/**
 * Plain data holder for one row of the contact list (a group header or a contact), filled and
 * read directly.
 */
public final class ContactInfo {
    String name;
    String nick;
    String status;
    public int[] avatar;
    int type;
    public String ip;
    int kind;
    Contact contact;
    boolean visible;
    Integer color;
}
