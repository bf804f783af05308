/**
 * Plain data holder for one friend, filled and read directly.
 */
public final class ContactInfo {
    String name;
    String nick;
    String status;
    public int[] ports;
    int port;
    public String ip;
    int index;
    Contact contact;
    boolean visible;
    Integer color;
}
