/*
 * Writes a byte array to a file through the JSR-75 FileConnection API, on whatever thread runs it,
 * replacing any file already at that path. On an error it closes whatever was opened, shows an
 * error Alert with the exception's message and prints the stack trace.
 */
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

final class SaveFileTask implements Runnable {
    private final String path;
    private final byte[] data;

    SaveFileTask(FileConnectionStorage storage, String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public final void run() {
        FileConnection fconn = null;
        OutputStream os = null;
        try {
            // READ_WRITE mode is needed here because the connection both deletes and creates the
            // file.
            fconn = (FileConnection) Connector.open(path, Connector.READ_WRITE);
            if (fconn.exists()) {
                // The old file is deleted first, because FileConnection.create() throws if the
                // file already exists.
                fconn.delete();
            }
            fconn.create();
            os = fconn.openOutputStream();
            os.write(data);
            if (os != null) {
                os.close();
            }
            fconn.close();
        } catch (Exception e) {
            // A failed write still closes the stream and the connection.
            try {
                if (os != null) {
                    os.close();
                }
                if (fconn != null) {
                    fconn.close();
                }
            } catch (Exception closing) {
            }
            Alert alert = new Alert("saveFile", e.getMessage(), null, AlertType.ERROR);
            Display.getDisplay(ViTalk.instance).setCurrent(alert);
            e.printStackTrace();
        }
    }
}
