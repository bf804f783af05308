/**
 * One roster entry. Name is the key used for lookups in ContactBook; nick is the shown label.
 */
public final class Contact {
    private String name;
    private String nick;
    private int type;
    private String status;

    public boolean visible;
    public int[] avatar;
    public int port;
    public int timeout;
    // The profile fields of packet 6 (ContactParser), in the order FriendList shows them.
    public int follows;
    public int fans;
    public byte thirdBadgeCount;
    public byte secondBadgeCount;
    public byte firstBadgeCount;
    /**
     * Below 0: no title line; above 0: the VIP icon and this level are drawn.
     */
    public byte vipLevel;
    /**
     * Shown next to the level icon in the detail box and as a chat's title.
     */
    public int rank;
    public String title;
    /**
     * The title's colour (0xRRGGBB); color is the same value as an Integer, made when first
     * needed.
     */
    public int colorValue;
    public Integer color;
    /**
     * 0 none, 1 the mark, 2 the mark mirrored.
     */
    public byte markType;
    /**
     * The contact's position in packet 6, counted over all groups; FriendList.applyUpdates
     * matches FriendUpdate entries by it.
     */
    public int listIndex;

    public Contact() {
    }

    public Contact(String name, String nick, int type, String status, int[] avatar, int port, int timeout) {
        this.name = name;
        // A null or empty nick falls back to the name, so the label is never empty when the name
        // is set. setNick has no such fallback.
        this.nick = nick == null || nick.equals("") ? name : nick;
        this.type = type;
        this.status = status;
        this.avatar = avatar;
        this.port = port;
        this.timeout = timeout;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNick() {
        return this.nick;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
