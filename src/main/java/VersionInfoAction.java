/**
 * Passes the version string to the room screen.
 */
final class VersionInfoAction implements Action {
    private RoomScreen owner;

    VersionInfoAction(RoomScreen screen) {
        owner = screen;
    }
    
    /**
     * The string passed is "2." followed by the version suffix.
     */
    public final void perform() {
        owner.onSoftKey(new StringBuffer("2.").append(Strings.versionSuffix()).toString());
    }
}
