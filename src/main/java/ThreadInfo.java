public final class ThreadInfo {
    /**
     * Plain data holder. ChatEntry uses title as the player name.
     */
    public boolean pinned;
    public int count;
    public long lastTime;
    public int flags;
    public String title;
    public boolean unread;
}
