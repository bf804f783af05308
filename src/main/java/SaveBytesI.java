/**
 * Runs the held page script when performed.
 */
final class SaveBytesI implements Action {
    private final byte[] bytes;

    SaveBytesI(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
