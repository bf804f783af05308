/**
 * Hides the room screen's chat panel.
 */
final class CloseAmountInputAction implements Action {
    private RoomScreen screen;

    CloseAmountInputAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        // The panel to hide comes from the screen's amount-input getter.
        screen.hidePanel(RoomScreen.getAmountInput(screen));
    }
}
