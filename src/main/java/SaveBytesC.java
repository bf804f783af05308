/**
 * Runs the held page script when performed.
 */
final class SaveBytesC implements Action {
    private final byte[] bytes;

    SaveBytesC(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
