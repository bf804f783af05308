/**
 * Sends the protocol's restart request when performed and keeps no state of its own.
 */
final class RefreshTablesAction implements Action {

    RefreshTablesAction(PokerTablesScreen screen) {
    }

    public final void perform() {
        Protocol.sendRestart();
    }
}
