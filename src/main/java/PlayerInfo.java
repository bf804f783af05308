/**
 * A player at the seat-based table (402/35): name, money, picture, seat, ready and finished.
 */
public final class PlayerInfo {
    /**
     * The class has no constructor, so every field starts as false, 0 or null until it is set.
     */
    public boolean finished;
    public int seat;
    public long money;
    public int imageId;
    public String name;
    public boolean ready;
}
