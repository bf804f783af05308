/**
 * Saves the received bytes under the new name in the folder the file browser has open, then shows
 * the file in the chat and resets the app. When the open folder is the root "/", nothing is
 * written, shown or reset. The chat is reached through the parent action's own parent. The storage
 * path is the folder URI with the new name appended directly.
 */
final class WriteReceivedFileCallback implements Action {

    private ChatFileNameOkAction parent;
    private final FileBrowser fileSystem;
    private final Storage storage;
    private final String newName;
    private final byte[] bytes;
    private final String peerNick;
    private final String fileName;

    WriteReceivedFileCallback(ChatFileNameOkAction parent,
            FileBrowser fileSystem, Storage storage,
            String newName, byte[] bytes, String peerNick, String fileName) {
        this.parent = parent;
        this.fileSystem = fileSystem;
        this.storage = storage;
        this.newName = newName;
        this.bytes = bytes;
        this.peerNick = peerNick;
        this.fileName = fileName;
    }

    public final void perform() {
        if (FileBrowser.currentUri().equals("/")) {
            return;
        }
        storage.write(FileBrowser.currentUri() + newName, bytes);
        parent.parent.chat.showReceivedFile(bytes, peerNick, fileName, false);
        App.getInstance();
        App.reset();
    }
}
