/**
 * Shows the room screen's menu list.
 */
final class ShowTargetAction implements Action {
    private RoomScreen screen;

    ShowTargetAction(RoomScreen owner) {
        screen = owner;
    }
    
    /**
     * The second argument, 2, is passed through to showMenu as it stands.
     */
    public final void perform() {
        App.getInstance().showMenu(RoomScreen.getMenuList(screen), 2);
    }
}
