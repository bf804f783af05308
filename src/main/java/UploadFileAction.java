/**
 * Checks the size of the selected file and asks for confirmation before loading it.
 */
final class UploadFileAction implements Action
{

  UploadFileAction(Attachment attachment, FileBrowser fileBrowser, Storage storage)
  {
    this.attachment = attachment;
    this.fileBrowser = fileBrowser;
    this.storage = storage;
  }


  public final void perform()
  {
    String path;
    // Directories and empty selections are ignored.
    if (FileBrowser.isFile(path = fileBrowser.getSelectedPath(true)))
    {
      // Back to the canvas, where the size confirm shows.
      App.getInstance();
      App.reset();
      int size;
      // A negative size means the file could not be read.
      if ((size = storage.size(path)) < 0)
      {
        App.getInstance().showAlert("Error in reading file. ");
        return;
      }
      System.out.println(new StringBuffer("sendFileRequest : ").append(ChatScreen.albumUpload).toString());
      // The result action loads the file as a photo when the path is one; the cancel action loads
      // it as a plain file.
      ChatScreen.showFileSizeConfirm(size, new LoadChosenFileAction(this, path), new LoadAsFileAction(this));
    }
  }

  final Attachment attachment;
  private final FileBrowser fileBrowser;
  private final Storage storage;
}
