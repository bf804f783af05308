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
        FileSystem currentBrowser = this.fileSystem;
        if (FileSystem.currentUri().equals("/")) {
            return;
        }
        App.screen.closeDialog();
        Storage storageObj = this.storage;
        FileSystem fbObj = this.fileSystem;
        String dirPath = new StringBuffer(String.valueOf(FileSystem.currentUri())).append(name).toString();
        NameInputOkAction actionForSave = this.owner;
        ShowNameInputAction aaObj = actionForSave.owner;
        Attachment attach = aaObj.attachment;
        byte[] fileData = attach.data;
        // The attachment's current data is written. After the write, the view is reset.
        storageObj.write(dirPath, fileData);
        App app = App.screen;
        App.resetView();
    }
}
