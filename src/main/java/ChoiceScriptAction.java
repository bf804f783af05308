/**
 * Runs the held page script when performed.
 */
final class ChoiceScriptAction implements Action {
    private final byte[] script;

    ChoiceScriptAction(byte[] script) {
        this.script = script;
    }

    public final void perform() {
        // The same held array runs on each perform. It is not copied here.
        Protocol.handleCommands(this.script);
    }
}
