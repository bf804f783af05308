/**
 * A page of text lines sent by the server (script op 38), such as a notice about the connection.
 * Its keys close it, connect again, or stop the connection. The page made last is kept here,
 * which the error and warning dialogs close with themselves.
 */
public final class NoticeScreen extends RadioGroup {

    public static Form2 lastNotice;

    public NoticeScreen() {
        rawText = Strings.screenTitle();
        leftKey = new WidgetFactory(Strings.closeLabel(), new CloseNoticeAction(this));
        centerKey = new WidgetFactory(Strings.login(), new ConnectAction(this));
        rightKey = new WidgetFactory(Strings.stop(), new StopConnectionAction(this));
        lastNotice = this;
    }

    /**
     * Drops the connection and the packets still waiting for it, then closes this page.
     */
    public final void stop() {
        RecordStore2.clear();
        App.getInstance().closeScreen(this);
    }
}
