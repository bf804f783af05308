/**
 * Passes the held bytes to ThemeImage.process when performed.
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
