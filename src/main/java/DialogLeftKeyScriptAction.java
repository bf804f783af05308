/**
 * Runs the held page script when performed.
 */
final class DialogLeftKeyScriptAction implements Action {
    private final byte[] script;

    /**
     * The array is kept by reference, so later changes to it are run.
     */
    DialogLeftKeyScriptAction(byte[] script) {
        this.script = script;
    }

    public final void perform() {
        Protocol.handleCommands(this.script);
    }
}
