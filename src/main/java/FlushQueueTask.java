final class FlushQueueTask implements Action {
    FlushQueueTask(MainScreen screen) {
    }

    /**
     * Only closes the open menu; the screen argument is unused.
     */
    public final void perform() {
        App.getInstance().closeMenu();
    }
}
