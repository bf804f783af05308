/**
 * Reads the file selected in the FileBrowser through Storage on its own thread, then previews it
 * with ChatScreen.showFile or offers it with sendFile, depending on showAfterRead. A missing
 * storage class shows an error and stops.
 */
final class FileLoadTask implements Runnable {

    private ChatScreen chat;
    private final boolean showAfterRead;

    FileLoadTask(ChatScreen screen, boolean showAfterRead) {
        chat = screen;
        this.showAfterRead = showAfterRead;
    }

    public final void run() {
    	FileBrowser fileSystem = FileBrowser.getInstance();
        byte[] data;
        try {
            Storage storage = Storage.create();
            data = storage.read(fileSystem.getSelectedPath(true));
        } catch (ClassNotFoundException e) {
            App.getInstance().showError(Strings.classNotFoundText());
            e.printStackTrace();
            return;
        }
        // Null and zero-length reads both count as failures.
        if (data != null && data.length != 0) {
            if (showAfterRead) {
                ChatScreen.showFile(fileSystem.getSelectedPath(false), data, null, fileSystem.getSelectedPath(true));
            } else chat.sendFile(fileSystem.getSelectedPath(false), data);
        } else App.getInstance().showError("Error in reading file. ");
    }
}
