final class ChatFileNameOkAction implements Action {

    final SendFileCallback parent;
    private final InputForm form;
    private final Storage storage;
    private final byte[] bytes;
    private final String peerNick;
    private final String fileName;

    ChatFileNameOkAction(SendFileCallback parent, InputForm form,
         Storage storage,  byte[] bytes, String peerNick, String fileName) {
        this.parent = parent;
        this.form = form;
        this.storage = storage;
        this.bytes = bytes;
        this.peerNick = peerNick;
        this.fileName = fileName;
    }

    public final void perform() {
        InputHandler.clearInput();
        String newName = form.input.getString().trim();
        FileBrowser fileSystem;
        (fileSystem = FileBrowser.getInstance()).saveAction = new UploadCallback(this, fileSystem, storage, newName, bytes, peerNick, fileName);
        fileSystem.show(Strings.uploadTitle(), 2);
    }
}
