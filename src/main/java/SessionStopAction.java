/**
 * Action that stops the given chat session.
 */
final class SessionStopAction implements Action {
    private ChatSession session;

    SessionStopAction(ChatSession session) {
        this.session = session;
    }

    public final void perform() {
        this.session.stop();
    }
}
