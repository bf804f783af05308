/**
 * Captures a camera snapshot and shows it for the album upload.
 */
final class CapturePhotoAction implements Action
{
	private Attachment attachment;
	
	CapturePhotoAction(Attachment attachment) {
		this.attachment = attachment;
	}
	
	@Override
	public final void perform() {
		final byte[] snapshot;
		// A null snapshot closes the dialog and shows the camera error; nothing is sent.
		if ((snapshot = CameraCanvas.getInstance().captureSnapshot()) == null) {
			App.getInstance().closeDialog();
			App.getInstance().showAlert(Strings.cameraError());
			return;
		}
		this.attachment.showPhotoForUpload(snapshot, null, "Foto", true);
	}
}
