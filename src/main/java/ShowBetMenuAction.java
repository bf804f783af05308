/**
 * Shows the room screen's menu list.
 */
final class ShowBetMenuAction implements Action {
    private RoomScreen screen;

    ShowBetMenuAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The second argument, 2, is passed through to showMenu as it stands.
     */
    public final void perform() {
        // Nothing is built or cleared here; the screen's bet menu is shown as it stands.
        App.getInstance().showMenu(RoomScreen.getBetMenu(screen), 2);
    }
}
