final class OpenRecordsAction implements Action {

    OpenRecordsAction(CodeEntryScreen screen) {
    }

    public final void perform() {
        ByteStream stream;
        // The stream is written before the records view opens.
        RecordStore2.save(stream = new ByteStream(4200, 42));
        App.getApp().openRecords();
    }
}
