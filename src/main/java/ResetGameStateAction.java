/**
 * Closes the dialog and clears the room screen's leaving flag.
 */
final class ResetGameStateAction implements Action {
    private RoomScreen resetState;

    ResetGameStateAction(RoomScreen screen) {
        resetState = screen;
    }
    
    public final void perform() {
        App.getInstance().closeDialog();
        resetState.leaving = false;
    }
}
