/**
 * Runs the held page script when performed.
 */
final class MenuEntryScriptAction implements Action {
    /**
     * The script bytes are kept as passed; each perform hands the same array over again.
     */
    private final byte[] script;

    MenuEntryScriptAction(byte[] script) {
        this.script = script;
    }

    public final void perform() {
        Protocol.handleCommands(this.script);
    }
}
