final class UploadTask implements Action {

    private RecordingForm recordingForm;
    private final FileSystem session;
    private final Storage uploader;

    UploadTask(RecordingForm str, FileSystem session, Storage uploader) {
        recordingForm = str;
        this.session = session;
        this.uploader = uploader;
    }

    /**
     * A path of "/" means no folder was chosen, so nothing is written.
     */
    public final void perform() {
        final String path = FileSystem.currentUri();
        if (path.equals("/")) {
            return;
        } else {
            App.instance.showProgress();
            byte[] picBytes = CameraCanvas2.getInstance().recordedData.toByteArray();
            // The file goes into the chosen folder under the form's file name.
            uploader.write(FileSystem.currentUri() + RecordingForm.getFilePath(recordingForm), picBytes);
            App.instance.showMainScreen();
        }
    }
}
