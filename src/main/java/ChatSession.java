/**
 * A page of text lines sent by the server (script op 38), such as a notice about the connection.
 * Its keys close it, connect again, or stop the connection. The page made last is kept here,
 * which the error and warning dialogs close with themselves.
 */
public final class ChatSession extends RadioGroup {

    public static Form2 statusCode;

    public ChatSession() {
        rawText = Strings.screenTitle();
        leftKey = new WidgetFactory(Strings.closeLabel(), new RemoveEntryAction(this));
        centerKey = new WidgetFactory(Strings.login(), new ConnectAction(this));
        rightKey = new WidgetFactory(Strings.stop(), new SessionStopAction(this));
        statusCode = this;
    }

    /**
     * Drops the connection and the packets still waiting for it, then closes this page.
     */
    public final void stop() {
        RecordStore2.clear();
        App.getInstance().closeScreen(this);
    }
}
