final class UploadCallback implements Action {

    private ChatFileNameOkAction parent;
    private final FileBrowser fileSystem;
    private final Storage storage;
    private final String name;
    private final byte[] bytes;
    private final String displayName;
    private final String extension;

    UploadCallback(ChatFileNameOkAction parent,
            FileBrowser fileSystem, Storage storage,
            String name, byte[] bytes, String displayName, String extension) {
        this.parent = parent;
        this.fileSystem = fileSystem;
        this.storage = storage;
        this.name = name;
        this.bytes = bytes;
        this.displayName = displayName;
        this.extension = extension;
    }

    public final void perform() {
        if (FileBrowser.currentUri().equals("/")) {
            return;
        }
        storage.write(FileBrowser.currentUri() + name, bytes);
        parent.parent.chat.showReceivedFile(bytes, displayName, extension, false);
        App.getInstance();
        App.reset();
    }
}
