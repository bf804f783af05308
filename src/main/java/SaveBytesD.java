/**
 * Runs the held page script when performed.
 */
final class SaveBytesD implements Action {
    private final byte[] bytes;

    SaveBytesD(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
