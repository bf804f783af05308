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
        String path = fileSystem.getSelectedPath(true);
        if (FileSystem.isFile(path)) {
	        if(!App.isPhotoFile(path) && !App.isMediaFile(path)) {
	           	App.getInstance();
	           	App.alert("Vitalk", Strings.fileErrorText(), true);
	           	return;
	        }
            chat.startDownload(storage.size(path), true);
        }
    }
}
