final class RunActionTask implements Runnable {
    private final Action action;

    RunActionTask(FileSystem fs, Action action) {
        this.action = action;
    }

    /**
     * busy blocks FileSystem.show() for as long as perform() runs.
     */
    public final void run() {
        FileSystem.busy = true;
        action.perform();
        FileSystem.busy = false;
    }
}
