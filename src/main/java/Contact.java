/**
 * One roster entry. Name is the key used for lookups in ContactBook; nick is the shown label.
 */
public final class Contact {
    private String name;
    private String nick;
    private int type;
    private String status;

    public boolean visible;
    public int[] ports;
    public int port;
    public int timeout;
    public int retries;
    public int flags;
    public byte mode;
    public byte hidden;
    public byte level;
    public byte kind;
    public int index;
    public String note;
    public int count;
    public Integer colorIndex;
    public byte sortKey;

    public Contact() {
    }

    public Contact(String name, String nick, int type, String status, int[] ports, int port, int timeout) {
        this.name = name;
        // A null or empty nick falls back to the name, so the label is never empty when the name
        // is set. setNick has no such fallback.
        this.nick = nick == null || nick.equals("") ? name : nick;
        this.type = type;
        this.status = status;
        this.ports = ports;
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
