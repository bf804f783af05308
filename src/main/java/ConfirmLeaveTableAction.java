/**
 * Closes the menu, then asks the user to confirm leaving the card game; LeaveCardGameCallback runs
 * on confirm and is handed this action.
 */
final class ConfirmLeaveTableAction implements Action {
    final ShowCardGameMenuTask menuTask;

    ConfirmLeaveTableAction(ShowCardGameMenuTask parent) {
        menuTask = parent;
    }

    public final void perform() {
        App.getInstance().closeMenu();
        App.screens.confirm(Strings.leaveConfirm(), new LeaveCardGameCallback(this));
    }
}
