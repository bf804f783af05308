final class NoopTask implements Action {
    /**
     * The screen is accepted but not kept; perform does nothing.
     */
    NoopTask(TableScreen screen) {
    }

    public final void perform() {
    }
}
