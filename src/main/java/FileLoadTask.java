final class FileLoadTask implements Runnable {

    private ChatScreen chat;
    private final boolean sendAfterRead;

    FileLoadTask(ChatScreen screen, boolean sendAfterRead) {
        chat = screen;
        this.sendAfterRead = sendAfterRead;
    }

    public final void run() {
    	FileSystem fileSystem = FileSystem.getInstance();
        byte[] data;
        try {
            Storage storage = Storage.create();
            data = storage.read(fileSystem.getSelectedPath(true));
        } catch (ClassNotFoundException e) {
            App.getInstance().showError(Strings.classNotFoundText());
            e.printStackTrace();
            return;
        }
        if (data != null && data.length != 0) {
            if (sendAfterRead) {
                ChatScreen.sendFileData(fileSystem.getSelectedPath(false), data, null, fileSystem.getSelectedPath(true));
            } else chat.receiveFile(fileSystem.getSelectedPath(false), data);
        } else App.getInstance().showError("Error in reading file. ");
    }
}
