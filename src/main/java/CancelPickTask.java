/**
 * Leaves pick mode: clears the flag, restores the action buttons and rebuilds the menu.
 */
final class CancelPickTask implements Action {
    private TableScreen screen;

    CancelPickTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.isPicking = false;
        this.screen.showActionButtons();
        this.screen.rebuildMenu();
    }
}
