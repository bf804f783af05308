import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ChatEntry {
    final TableScreen owner;
    public int index;
    public long updated;
    public ThreadInfo info;
    public int selected;
    public Image avatar;
    /**
     * This is not set by the constructor and stays null until assigned; it holds Card objects.
     */
    Vector items;

    public ChatEntry(TableScreen owner, ThreadInfo info) {
        this.owner = owner;
        this.updated = 0L;
        this.info = info;
        // info must be non-null, because its flags select the cached avatar.
        this.avatar = ImageCache.getImage(this.info.flags);
    }
}
