/*
 * Starts saving a previewed attachment: pauses the canvas, opens storage, fills the shared input
 * form with the file-name title and the attachment's screen title, then shows it.
 */
import javax.microedition.lcdui.Display;

final class PreviewSaveAction implements Action {
    final Attachment attachment;

    PreviewSaveAction(Attachment attachment) {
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
            // The confirmed name leads to the folder picker through PreviewNameOkAction.
            inputForm.listener = new PreviewNameOkAction(this, inputForm, fileBrowser, storage);
            Display.getDisplay(ViTalk.instance).setCurrent(InputForm.instance);
        } catch (ClassNotFoundException e) {
            // When Storage.create throws ClassNotFoundException the name form is not shown;
            // sessions() runs and an error alert appears instead.
            App.sessions();
            App.showAlert("Vitalk", Strings.errorMessage(), true);
        }
    }
}
