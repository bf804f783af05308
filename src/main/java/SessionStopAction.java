/**
 * Action that stops the connection and closes the given notice page.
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
