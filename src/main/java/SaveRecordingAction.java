/**
 * Saves a finished video recording into the folder chosen in the file browser, and does nothing
 * while the browser is at the root "/". Otherwise it shows progress, takes the camera canvas's
 * recorded bytes, writes them under the folder path joined with the form's recording name, and
 * returns to the main screen.
 */
final class SaveRecordingAction implements Action {

    private RecordingForm recordingForm;
    private final FileBrowser fileBrowser;
    private final Storage storage;

    SaveRecordingAction(RecordingForm form, FileBrowser fileBrowser, Storage storage) {
        recordingForm = form;
        this.fileBrowser = fileBrowser;
        this.storage = storage;
    }

    public final void perform() {
        final String path = FileBrowser.currentUri();
        if (path.equals("/")) {
            return;
        } else {
            App.instance.showProgress();
            byte[] recording = VideoCameraCanvas.getInstance().recordedData.toByteArray();
            // The file goes into the chosen folder under the form's file name.
            storage.write(FileBrowser.currentUri() + RecordingForm.getRecordingName(recordingForm), recording);
            App.instance.showMainScreen();
        }
    }
}
