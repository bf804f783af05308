/**
 * Writes the attachment's bytes, reached through NameInputOkAction and ShowNameInputAction, to the
 * folder picked in FileBrowser under the typed name. The name is appended directly to the current
 * URI. While that URI is "/", it returns without closing the dialog or writing anything.
 */
final class SaveDirFileAction implements Action {
    private NameInputOkAction owner;
    private final FileBrowser fileBrowser;
    private final Storage storage;
    private final String name;

    SaveDirFileAction(NameInputOkAction owner, FileBrowser fileBrowser,
                      Storage storage, String name) {
        this.owner = owner;
        this.fileBrowser = fileBrowser;
        this.storage = storage;
        this.name = name;
    }

    public final void perform() {
        if (FileBrowser.currentUri().equals("/")) {
            return;
        }
        App.screen.closeDialog();
        String filePath = new StringBuffer(String.valueOf(FileBrowser.currentUri())).append(name).toString();
        storage.write(filePath, owner.owner.attachment.data);
        App.resetView();
    }
}
