/**
 * Action that starts a connection; the session argument is not kept.
 */
final class ConnectAction implements Action {
    ConnectAction(ChatSession chatSession) {
    }

    public final void perform() {
        Network.instance.connect();
    }
}
