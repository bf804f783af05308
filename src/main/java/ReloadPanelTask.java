final class ReloadPanelTask implements Action {
    final ShowMenuTask2 menuTask;

    ReloadPanelTask(ShowMenuTask2 parent) {
        menuTask = parent;
    }

    /**
     * Closes the menu first so the confirm dialog is not shown over it.
     */
    public final void perform() {
        App.getInstance().closeMenu();
        App.screens.confirm(Strings.leaveConfirm(), new ReloadPanelCallback(this));
    }
}
