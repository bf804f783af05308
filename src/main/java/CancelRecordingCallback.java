/**
 * Clears pending input, hides the progress indicator and resets the app; the screen argument is
 * ignored.
 */
final class CancelRecordingCallback implements Action {

    CancelRecordingCallback(ChatScreen screen) {
    }

    public final void perform() {
        InputHandler.clearInput();
        App.getInstance().hideProgress();
        App.getInstance();
        App.reset();
    }
}
