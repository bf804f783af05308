/**
 * Reads the file browser's selected path through Storage. It shows an alert and stops if the file
 * API class is missing or if the data is null or empty. Photo data goes to the album's upload
 * preview; any other data is stored on the attachment, which is then sent.
 */
final class LoadFileTask implements Runnable
{
  LoadFileTask(Attachment attachment, boolean isPhoto)
  {
    this.attachment = attachment;
    this.isPhoto = isPhoto;
  }


  public final void run()
  {
    FileBrowser fileBrowser;
    fileBrowser = FileBrowser.getInstance();
    byte[] data;
    try {
    	data = Storage.create().read(fileBrowser.getSelectedPath(true));
	} catch (final ClassNotFoundException e) {
		App.getInstance().showAlert(Strings.fileApiMissing());
		return;
	}
    if (data == null || data.length == 0)
    {
      App.getInstance().showAlert("Error in reading file. ");
      return;
    }
    if (isPhoto)
    {
      App.instance.album().showPhotoForUpload(data, null, "Foto", true);
      return;
    }
    attachment.data = data;
    Attachment.sendAttachment(attachment);
  }

private Attachment attachment;
private final boolean isPhoto;
}
