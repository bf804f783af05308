/**
 * Handles OK on the file-name form of a preview save: clears pending input, takes the trimmed
 * name, arms the folder browser with a SaveFileAction for that name and storage, then shows the
 * folder picker.
 */
final class PreviewNameOkAction implements Action {
    final PreviewSaveAction owner;
    private final InputForm form;
    private final FileBrowser fileSystem;
    private final Storage storage;

    PreviewNameOkAction(PreviewSaveAction owner, InputForm form, FileBrowser fileSystem, Storage storage) {
        this.owner = owner;
        this.form = form;
        this.fileSystem = fileSystem;
        this.storage = storage;
    }

    public final void perform() {
        InputHandler.clear();
        String fileName = form.input.getString().trim();
        fileSystem.saveAction = new SaveFileAction(this, fileSystem, storage, fileName);
        fileSystem.show(Strings.selectFolderTitle(), 2);
    }
}
