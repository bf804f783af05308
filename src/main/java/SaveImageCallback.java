final class SaveImageCallback implements Action {

    private ChatScreen chat;

    SaveImageCallback(ChatScreen screen) {
        this.chat = screen;
    }

    public final void perform() {
    	byte[] data;
    	if((data = CameraCanvas.getInstance().captureSnapshot()) == null) {
    		App.getInstance().hideProgress();
    		App.getInstance().showError(Strings.noFileMessage());
    		return;
    	}
        Attachment attachment = new Attachment();
        attachment.setKind(2);
        attachment.setTarget(1);
        attachment.send(data, chat.rawText, TextEncoder.encode(Long
                    .toString(System.currentTimeMillis()), 1) + ".png", true);
    }
}
