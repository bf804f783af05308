/**
 * Cancel of the size prompt: the file is still loaded, as a non-photo.
 */
final class LoadAsFileAction implements Action
{
  LoadAsFileAction(UploadFileAction uploadFile) {this.uploadFile = uploadFile;}


  public final void perform()
  {
    System.out.println("send action");
    // The flag false sends the file as a non-photo.
    uploadFile.attachment.startSendThread(false);
  }

  private UploadFileAction uploadFile;
}
