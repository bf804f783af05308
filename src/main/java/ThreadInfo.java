/**
 * A player at the seat-based table (402/35): name, money, picture, seat, ready and finished.
 */
public final class ThreadInfo {
    public boolean pinned;
    public int count;
    public long lastTime;
    public int flags;
    public String title;
    public boolean unread;
}
