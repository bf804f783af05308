/**
 * OK of the name form for a received file: clears pending input, takes the trimmed name typed in
 * the form, and opens the file browser to pick a target folder. A WriteReceivedFileCallback holds
 * the bytes, storage, peer nick, original file name and new name.
 */
final class ChatFileNameOkAction implements Action {

    final SaveReceivedFileCallback parent;
    private final InputForm form;
    private final Storage storage;
    private final byte[] bytes;
    private final String peerNick;
    private final String fileName;

    ChatFileNameOkAction(SaveReceivedFileCallback parent, InputForm form,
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
        (fileSystem = FileBrowser.getInstance()).saveAction = new WriteReceivedFileCallback(this, fileSystem, storage, newName, bytes, peerNick, fileName);
        fileSystem.show(Strings.saveToFolderTitle(), 2);
    }
}
