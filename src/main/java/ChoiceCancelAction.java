final class ChoiceCancelAction implements Action {
    private final ChoiceScreen choice;

    ChoiceCancelAction(ShowChoiceAction owner, ChoiceScreen choice) {
        this.choice = choice;
    }

    /**
     * Closes the choice form without sending anything.
     */
    public final void perform() {
        App.sessions().removeForm(choice);
    }
}
