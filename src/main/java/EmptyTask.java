final class EmptyTask implements Action {
    /**
     * The screen is accepted but not kept; execute does nothing.
     */
    EmptyTask(TableScreen screen) {
    }

    public final void perform() {
    }
}
