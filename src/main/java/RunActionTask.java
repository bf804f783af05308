final class RunActionTask implements Runnable {
    private final Action action;

    RunActionTask(FileBrowser fileBrowser, Action action) {
        this.action = action;
    }

    /**
     * busy blocks FileBrowser.show() for as long as perform() runs.
     */
    public final void run() {
        FileBrowser.busy = true;
        action.perform();
        FileBrowser.busy = false;
    }
}
