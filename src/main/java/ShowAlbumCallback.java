import javax.microedition.lcdui.Display;

final class ShowAlbumCallback implements Action {

    private ChatScreen chat;

    ShowAlbumCallback(ChatScreen screen) {
        this.chat = screen;
    }

    public final void perform() {
        InputHandler.clearInput();
        App.getInstance().hideProgress();
        RecordingForm form = RecordingForm.getInstance();
        form.setRecordingTitle(chat.rawText);
        Display.getDisplay(ViTalk.instance).setCurrent(form);
    }
}
