final class OpenRecordsAction implements Action {

    OpenRecordsAction(PokerTablesScreen screen) {
    }

    public final void perform() {
        // The request is queued before the records view opens.
        PacketQueue.send(new Packet(4200, 42));
        App.getApp().openRecords();
    }
}
