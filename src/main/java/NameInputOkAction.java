/**
 * Takes the trimmed name typed into the InputForm and reopens the FileBrowser with mode 2 for
 * picking a folder. The SaveDirFileAction it installs will write the attachment's bytes under that
 * name.
 */
final class NameInputOkAction implements Action {
    final ShowNameInputAction owner;
    private final InputForm form;
    private final FileBrowser fileSystem;
    private final Storage storage;

    NameInputOkAction(ShowNameInputAction owner, InputForm form,
                      FileBrowser fileSystem, Storage storage) {
        this.owner = owner;
        this.form = form;
        this.fileSystem = fileSystem;
        this.storage = storage;
    }

    public final void perform() {
        InputHandler.clear();
        String fileName = form.input.getString().trim();
        fileSystem.saveAction = new SaveDirFileAction(this, fileSystem, storage, fileName);
        fileSystem.show(Strings.selectFolderTitle(), 2);
    }
}
