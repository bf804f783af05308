public final class Record {
    /**
     * Plain data holder with no behaviour.
     */
    public byte status;
    public byte kind;
    public long time;
    public String name;
    public boolean read;
}
