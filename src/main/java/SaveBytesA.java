/**
 * Runs the held page script when performed.
 */
final class SaveBytesA implements Action {
    private final byte[] bytes;

    SaveBytesA(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
