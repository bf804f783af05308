/**
 * One entry of a presence update for FriendList.applyUpdates: entry k of the Vector applies to
 * the contact whose listIndex is k (its position in the contact book as sent in packet 6).
 */
public final class FriendUpdate {
    /**
     * The contact's new type (presence), as Contact.getType.
     */
    public int type;
    /**
     * The contact's new status line. It is stored here as given, with no check.
     */
    public String status;
    /**
     * The contact's new avatar data, in the form Contact keeps it.
     */
    public int[] avatar;

    /**
     * Stores the values as given. The avatar array is kept by reference, not copied.
     */
    public FriendUpdate(int type, String status, int[] avatar) {
        this.type = type;
        this.status = status;
        this.avatar = avatar;
    }
}
