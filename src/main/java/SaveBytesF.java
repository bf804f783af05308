/**
 * Runs the held page script when performed.
 */
final class SaveBytesF implements Action {
    private final byte[] bytes;

    SaveBytesF(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
