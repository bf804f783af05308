/**
 * Data for one lobby table: status, player count, stake, name and occupancy.
 */
public final class LobbyTable {
    public byte status;
    public byte playerCount;
    public long stake;
    public String name;
    public boolean occupied;
}
