/**
 * Action that closes the screen for the given session.
 */
final class RemoveEntryAction implements Action {
    private ChatSession session;

    RemoveEntryAction(ChatSession session) {
        this.session = session;
    }

    public final void perform() {
        App.getInstance().closeScreen(this.session);
    }
}
