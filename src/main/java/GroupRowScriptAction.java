/**
 * Runs the held page script when performed.
 */
final class GroupRowScriptAction implements Action {
    private final byte[] script;

    /**
     * The array is stored as passed, not copied, so later changes to it reach the script.
     */
    GroupRowScriptAction(byte[] script) {
        this.script = script;
    }

    public final void perform() {
        Protocol.handleCommands(this.script);
    }
}
