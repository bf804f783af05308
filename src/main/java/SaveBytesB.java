/**
 * Runs the held page script when performed.
 */
final class SaveBytesB implements Action {
    private final byte[] bytes;

    SaveBytesB(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
