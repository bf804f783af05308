final class ReadFileCallback implements Action {

    private ChatScreen chat;
    private final FileSystem fileSystem;
    private final Storage storage;

    ReadFileCallback(ChatScreen screen,
            FileSystem fileSystem, Storage storage) {
        this.chat = screen;
        this.fileSystem = fileSystem;
        this.storage = storage;
    }

    public final void perform() {
        String path = fileSystem.getPath(true);
        if (FileSystem.isFile(path)) {
	        if(!App.isKnownAddress(path)) {
	           	App.getInstance();
	           	App.alert("Vitalk", Strings.fileErrorText(), true);
	           	return;
	        }
            chat.startDownload(storage.fileSize(path), true);
        }
    }
}
