/*
 * Clears pending input and hides the progress display. Then it prepares the form from
 * RecordingForm.getInstance for this chat's title and puts that form on the MIDlet's display.
 */
import javax.microedition.lcdui.Display;

final class ShowRecordingFormCallback implements Action {

    private ChatScreen chat;

    ShowRecordingFormCallback(ChatScreen screen) {
        this.chat = screen;
    }

    public final void perform() {
        InputHandler.clearInput();
        App.getInstance().hideProgress();
        RecordingForm form = RecordingForm.getInstance();
        form.prepare(chat.screenTitle);
        Display.getDisplay(ViTalk.instance).setCurrent(form);
    }
}
