/*
 * Asks the user for a file name before a received file is saved. After hiding the progress
 * indicator, it creates a storage, fills the shared input form with the received name as the
 * default, attaches a ChatFileNameOkAction carrying the storage, bytes and sender nick, and shows
 * that form.
 */
import javax.microedition.lcdui.Display;

final class SaveReceivedFileCallback implements Action {

    final ChatScreen chat;
    private final String name;
    private final byte[] bytes;
    private final String peerNick;

    SaveReceivedFileCallback(ChatScreen screen, String name,
            byte[] bytes, String peerNick) {
        chat = screen;
        this.name = name;
        this.bytes = bytes;
        this.peerNick = peerNick;
    }

    public final void perform() {
        App.getInstance().hideProgress();
        try {
            Storage storage = Storage.create();
            InputForm form = InputForm.getInstance();
            form.configure(Strings.inputTitle(), Strings.inputTitle(), name, 1);
            form.listener = new ChatFileNameOkAction(this, form, storage, bytes, peerNick,
                    name);
            Display.getDisplay(ViTalk.instance).setCurrent(
                    InputForm.instance);
        } catch (ClassNotFoundException e) {
            App.getInstance();
            App.alert("Vitalk", Strings.classNotFoundText(), true);
        } catch (Exception e) {
            App.getInstance();
            App.reset();
        }
    }
}
