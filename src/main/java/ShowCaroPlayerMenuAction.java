/**
 * A player's name in the Caro board's menu: opens that player's own menu (Chat, play).
 */
final class ShowCaroPlayerMenuAction implements Action {
    private final ActionMenu menu;

    /**
     * The board argument is not stored; only the player's menu is kept.
     */
    ShowCaroPlayerMenuAction(CaroBoardScreen board, ActionMenu menu) {
        this.menu = menu;
    }

    public final void perform() {
        App.getInstance().showMenu(menu, 0);
    }
}
