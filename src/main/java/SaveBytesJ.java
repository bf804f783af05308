/**
 * Runs the held page script when performed.
 */
final class SaveBytesJ implements Action {
    private final byte[] bytes;

    SaveBytesJ(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
