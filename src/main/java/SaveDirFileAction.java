final class SaveDirFileAction implements Action {
    private NameInputOkAction owner;
    private final FileSystem fileSystem;
    private final Storage storage;
    private final String name;

    SaveDirFileAction(NameInputOkAction owner, FileSystem fileSystem,
                      Storage storage, String name) {
        this.owner = owner;
        this.fileSystem = fileSystem;
        this.storage = storage;
        this.name = name;
    }

    public final void perform() {
        if (FileSystem.currentUri().equals("/")) {
            return;
        }
        App.screen.closeDialog();
        String dirPath = new StringBuffer(String.valueOf(FileSystem.currentUri())).append(name).toString();
        // The attachment's current data is written. After the write, the view is reset.
        storage.write(dirPath, owner.owner.attachment.data);
        App.resetView();
    }
}
