final class ActionContext implements Action {
    final Item2 owner;
    private final InputForm form;
    private final FileSystem fileSystem;
    private final Storage storage;

    ActionContext(Item2 owner, InputForm form, FileSystem fileSystem, Storage storage) {
        this.owner = owner;
        this.form = form;
        this.fileSystem = fileSystem;
        this.storage = storage;
    }

    /**
     * Trims the typed name, sets SaveFileAction as the browser's save action, and opens the
     * browser in save mode.
     */
    public final void perform() {
        InputHandler.clear();
        String fileName = form.input.getString().trim();
        fileSystem.saveAction = new SaveFileAction(this, fileSystem, storage, fileName);
        fileSystem.show(Strings.selectFolderTitle(), 2);
    }
}
