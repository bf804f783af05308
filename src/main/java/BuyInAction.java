/**
 * Passes a preset message to the room screen.
 */
final class BuyInAction implements Action {
    private RoomScreen screen;

    BuyInAction(RoomScreen owner) {
        screen = owner;
    }
    
    public final void perform() {
        // The text is fetched on each press and handed to the amount input.
        screen.openAmountInput(Strings.getBuyInText());
    }
}
