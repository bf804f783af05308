/**
 * Starts sending the chosen file, passing true when App.isPhotoFile judges the path a photo and
 * false otherwise. No size prompt is shown for this path.
 */
final class LoadChosenFileAction implements Action
{
  LoadChosenFileAction(UploadFileAction uploadFile, String path)
  {
    this.uploadFile = uploadFile;
    this.path = path;
  }


  public final void perform()
  {
    if (App.isPhotoFile(path))
    {
      uploadFile.attachment.startSendThread(true);
      return;
    }
    uploadFile.attachment.startSendThread(false);
  }

private UploadFileAction uploadFile;
private final String path;
}
