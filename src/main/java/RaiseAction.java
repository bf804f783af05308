/**
 * Passes the version string to the room screen.
 */
final class RaiseAction implements Action {
    private RoomScreen owner;

    RaiseAction(RoomScreen screen) {
        owner = screen;
    }
    
    /**
     * The string passed is "2." followed by the version suffix.
     */
    public final void perform() {
        // The prompt text is "2." with Strings.raiseText() appended, built fresh on each perform.
        owner.openAmountInput(new StringBuffer("2.").append(Strings.raiseText()).toString());
    }
}
