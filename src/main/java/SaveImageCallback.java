/**
 * Takes a camera snapshot and shows it in a new Attachment with save and send-to-chat keys, named
 * from the current time plus .png; a null snapshot hides progress and shows an error.
 */
final class SaveImageCallback implements Action {

    private ChatScreen chat;

    SaveImageCallback(ChatScreen screen) {
        this.chat = screen;
    }

    public final void perform() {
    	byte[] data;
    	if((data = CameraCanvas.getInstance().captureSnapshot()) == null) {
    		App.getInstance().hideProgress();
    		App.getInstance().showError(Strings.photoFailedMessage());
    		return;
    	}
        Attachment attachment = new Attachment();
        attachment.setSaveKey(2);
        attachment.setSendToChatKey(1);
        attachment.showPhoto(data, chat.screenTitle, PhotoItem.sanitizeFileName(Long
                    .toString(System.currentTimeMillis()), 1) + ".png", true);
    }
}
