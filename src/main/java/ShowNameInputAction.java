/*
 * Starts saving an attachment. It pauses the app canvas, fills the shared InputForm with a
 * file-name prompt prefilled with the attachment's name, attaches a NameInputOkAction and shows
 * the form. If Storage cannot be created, an error alert appears instead.
 */
import javax.microedition.lcdui.Display;

final class ShowNameInputAction implements Action {
    final Attachment attachment;

    ShowNameInputAction(Attachment attachment) {
        this.attachment = attachment;
    }

    public final void perform() {
        App.pauseCanvas();
        Storage storage;
        FileBrowser fileBrowser = FileBrowser.getInstance();
        InputForm inputForm = InputForm.getInstance();
        try {
            storage = Storage.create();
            inputForm.configure(
                    Strings.fileNameTitle(),
                    Strings.fileNameTitle(),
                    attachment.screenTitle,
                    1);
            // The listener is set before the form becomes current, so OK always reaches this
            // attachment's save path.
            inputForm.listener = new NameInputOkAction(this, inputForm, fileBrowser, storage);
            Display.getDisplay(ViTalk.instance).setCurrent(InputForm.instance);
        } catch (ClassNotFoundException e) {
            App.sessions();
            App.showAlert("Vitalk", Strings.errorMessage(), true);
        }
    }
}
