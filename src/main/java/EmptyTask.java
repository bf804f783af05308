final class EmptyTask implements Action {
    /**
     * The screen is accepted but not kept; perform does nothing.
     */
    EmptyTask(TableScreen screen) {
    }

    public final void perform() {
    }
}
