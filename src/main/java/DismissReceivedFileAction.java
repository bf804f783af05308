/**
 * Hides the shared app's progress display when performed.
 */
final class DismissReceivedFileAction implements Action {

    DismissReceivedFileAction(ChatScreen chat) {
    }

    public final void perform() {
        App.getInstance().hideProgress();
    }
}
