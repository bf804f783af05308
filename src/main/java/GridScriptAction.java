/**
 * Runs the held page script when performed.
 */
final class GridScriptAction implements Action {
    private final byte[] script;

    GridScriptAction(byte[] script) {
        this.script = script;
    }

    /**
     * Every perform passes the same held array to Protocol.handleCommands again.
     */
    public final void perform() {
        Protocol.handleCommands(this.script);
    }
}
