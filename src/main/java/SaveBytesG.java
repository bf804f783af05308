/**
 * Runs the held page script when performed.
 */
final class SaveBytesG implements Action {
    private final byte[] bytes;

    SaveBytesG(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
