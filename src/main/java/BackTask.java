/**
 * Action that closes the text input it was given when performed.
 */
final class BackTask implements Action {
    private TextInput input;

    BackTask(TextInput input) {
        this.input = input;
    }

    public final void perform() {
        this.input.close();
    }
}
