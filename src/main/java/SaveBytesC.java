/**
 * Passes the held bytes to ThemeImage.process when performed.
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
