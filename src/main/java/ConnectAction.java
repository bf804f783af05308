/**
 * Starts the network connection; the notice screen argument is not kept.
 */
final class ConnectAction implements Action {
    ConnectAction(NoticeScreen notice) {
    }

    public final void perform() {
        Network.instance.connect();
    }
}
