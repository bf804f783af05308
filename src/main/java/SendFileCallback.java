import javax.microedition.lcdui.Display;

final class SendFileCallback implements Action {

    final ChatScreen chat;
    private final String name;
    private final byte[] bytes;
    private final String fileName;

    SendFileCallback(ChatScreen screen, String name,
            byte[] bytes, String fileName) {
        chat = screen;
        this.name = name;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    public final void perform() {
        App.getInstance().hideProgress();
        try {
            Storage storage = Storage.create();
            InputForm inputf = InputForm.getInstance();
            inputf.configure(Strings.inputTitle(), Strings.inputTitle(), name, 1);
            inputf.listener = new ChatFileNameOkAction(this, inputf, storage, bytes, fileName,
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
