/**
 * Runs when the browser's save key picks an entry: directories are ignored, files that are neither
 * photo nor media get an alert, and other files go to confirmFileLoad with their stored size and
 * preview mode on.
 */
final class ReadFileCallback implements Action {

    private ChatScreen chat;
    private final FileBrowser fileSystem;
    private final Storage storage;

    ReadFileCallback(ChatScreen screen,
            FileBrowser fileSystem, Storage storage) {
        this.chat = screen;
        this.fileSystem = fileSystem;
        this.storage = storage;
    }

    public final void perform() {
        String path = fileSystem.getSelectedPath(true);
        if (FileBrowser.isFile(path)) {
	        if(!App.isPhotoFile(path) && !App.isMediaFile(path)) {
	           	App.getInstance();
	           	App.alert("Vitalk", Strings.fileErrorText(), true);
	           	return;
	        }
            chat.confirmFileLoad(storage.size(path), true);
        }
    }
}
