final class ConnectTask implements Action {
    private TableScreen screen;

    ConnectTask(TableScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Sends the current phase, then leaves the screen.
        Protocol.leaveCardTable(this.screen.roomId, this.screen.roundPhase);
        App.getInstance().goBack();
    }
}
