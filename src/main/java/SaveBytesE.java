/**
 * Runs the held page script when performed.
 */
final class SaveBytesE implements Action {
    private final byte[] bytes;

    SaveBytesE(byte[] bytes) {
        this.bytes = bytes;
    }

    public final void perform() {
        ThemeImage.handleCommands(this.bytes);
    }
}
