/**
 * Runs the held page script when performed.
 */
final class SaveBytesH implements Action {
    private final byte[] bytes;

    SaveBytesH(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
