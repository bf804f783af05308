/**
 * A page of text lines sent by the server (script op 38), such as a notice about the connection.
 * Its keys close it, connect again, or stop the connection. The page made last is kept here,
 * which the error and warning dialogs close with themselves.
 */
public final class NoticeScreen extends RadioGroup {

    public static CanvasForm lastNotice;

    public NoticeScreen() {
        screenTitle = Strings.screenTitle();
        leftKey = new KeyCommand(Strings.closeLabel(), new CloseNoticeAction(this));
        centerKey = new KeyCommand(Strings.login(), new ConnectAction(this));
        rightKey = new KeyCommand(Strings.stop(), new StopConnectionAction(this));
        // Each new page replaces the one kept, so only the latest notice closes along with the
        // dialogs.
        lastNotice = this;
    }

    /**
     * Drops the connection and the packets still waiting for it, then closes this page.
     */
    public final void stop() {
        // The queue is cleared first, so nothing that waited here goes out on a later connect.
        PacketQueue.clear();
        App.getInstance().closeScreen(this);
    }
}
