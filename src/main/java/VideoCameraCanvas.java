/*
 * A single shared canvas shows a camera viewfinder, records from it into memory and hands control
 * back through two actions. startCamera drops any earlier player, opens a capture player (video or
 * image first, by camera mode), binds its video control to this canvas, makes the canvas current
 * and starts the preview. The Start, Stop and Back commands then drive startRecording,
 * stopRecording and releasePlayer. The recorded bytes stay in recordedData, which onSave can read
 * after Stop. Back runs onCancel instead. Failures set a flag and a static message, which paint
 * shows on a black screen.
 */
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

public final class VideoCameraCanvas extends Canvas implements CommandListener {
    /**
     * Creates the canvas on the first call and returns that same object afterwards, so its
     * commands, actions and recorded data carry over between uses.
     */
    public static final VideoCameraCanvas getInstance() {
        if (instance == null) {
            instance = new VideoCameraCanvas();
        }
        return instance;
    }

    /**
     * Registering itself here is what lets commandAction receive the Start, Stop and Back commands
     * added later.
     */
    protected VideoCameraCanvas() {
        setCommandListener(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Without a failure only the black fill is painted; the viewfinder itself is shown by the
        // video control.
        if (cameraFailed) {
            g.setColor(16720435);
            Fonts.get(Fonts.defaultFont).drawText(new StringBuffer("Camera Fail. ").append(errorMessage).toString(),
                               getWidth() >> 1, 20, 2, g, Fonts.foreground,
                               Fonts.background);
        }
    }

    /**
     * Commands are told apart by their label text, compared with the same Strings texts used to
     * build them. Start shows only Stop while recording. Stop brings back Start and Back, ends the
     * recording, frees the player and then runs onSave. Back does the same cleanup, leaves
     * recording mode and runs onCancel.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c.getLabel().equals(Strings.start())) {
            removeCommand(startCommand);
            removeCommand(backCommand);
            addCommand(stopCommand);
            startRecording();
        } else if (c.getLabel().equals(Strings.stop())) {
            removeCommand(stopCommand);
            addCommand(startCommand);
            addCommand(backCommand);
            stopRecording();
            // When stopRecording succeeded it has already nulled player, so this only clears the
            // video control and requests garbage collection. When it failed partway, the player is
            // still set and is stopped and deallocated here.
            releasePlayer();
            if (onSave != null) {
                onSave.perform();
            }
        } else if (c.getLabel().equals(Strings.back())) {
            stopRecording();
            releasePlayer();
            FileBrowser.setRecordingMode(false);
            if (onCancel != null) {
                onCancel.perform();
            }
        }
    }

    public final void startCamera() {
        // All three commands are removed before Start and Back are added, so repeated calls never
        // duplicate them and a leftover Stop disappears.
        removeCommand(startCommand);
        removeCommand(stopCommand);
        removeCommand(backCommand);
        addCommand(startCommand);
        addCommand(backCommand);

        App.pauseScreen();
        // Any player from an earlier session is stopped and dropped before a capture device is
        // opened again.
        releasePlayer();

        // If both locators fail, or realize throws, the method returns before the canvas is made
        // current or the preview starts; only the flag and message are set.
        try {
            // The camera mode decides whether video or image capture is tried first.
            if (TextInput.cameraMode == 0) {
                try {
                    player = Manager.createPlayer("capture://video");
                } catch (Exception e) {
                    player = Manager.createPlayer("capture://image");
                }
            } else {
                try {
                    player = Manager.createPlayer("capture://image");
                } catch (Exception e) {
                    player = Manager.createPlayer("capture://video");
                }
            }
            player.realize();
        } catch (Exception e) {
            cameraFailed = true;
            setErrorMessage(e.toString());
            return;
        }

        // Get the video control for showing the viewfinder.
        videoControl = (VideoControl) player.
                                     getControl(
                "javax.microedition.media.control.VideoControl");
        // Direct video on this canvas has to be set up before the location, size and visibility
        // calls below.
        videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
        // The viewfinder is first placed over the whole canvas. If that is refused, full-screen
        // mode is tried. If that also fails, the error is kept but setup goes on.
        try {
            videoControl.setDisplayLocation(0, 0);
            videoControl.setDisplaySize(getWidth(), getHeight());
        } catch (MediaException me) {
            try {
                videoControl.setDisplayFullScreen(true);
            } catch (MediaException me2) {
                cameraFailed = true;
                setErrorMessage(me2.toString());
            }
        }
        videoControl.setVisible(true);
        // The canvas becomes current even when placement failed, so paint can show the error.
        Display.getDisplay(ViTalk.instance).setCurrent(this);

        // Start displaying the viewfinder.
        try {
            player.start();
        } catch (MediaException me) {
            cameraFailed = true;
            setErrorMessage(me.toString());
        }
    }

    /**
     * Each recording writes into a new in-memory stream, which replaces any bytes from the last
     * one. If this fails, an error alert takes the screen, but the commands have already switched
     * to Stop.
     */
    private void startRecording() {
        try {
            recordControl = (RecordControl) player.getControl("RecordControl");
            recordedData = new ByteArrayOutputStream();
            recordControl.setRecordStream(recordedData);
            recordControl.startRecord();
        } catch (Exception e) {
            Alert alert = new Alert("Error start", e.toString(), null, AlertType.ERROR);
            Display.getDisplay(ViTalk.instance).setCurrent(alert);
        }
    }

    /**
     * Runs only while a player exists. stopRecord and commit finish the data in the stream. Errors
     * there are stored, but the stream is still closed and the player stopped. If stop or
     * deallocate throws, player stays set and an error alert is shown.
     */
    private void stopRecording() {
        if (player != null) {
            try {
                try {
                    if (recordControl != null) {
                        recordControl.stopRecord();
                        recordControl.commit();
                    }
                } catch (Exception e) {
                    setErrorMessage("record: " + e.toString());
                }
                // When Back is used before any recording, recordedData can still be null; the
                // empty catch absorbs that along with any close error.
                try {
                    recordedData.close();
                } catch (Exception e) {
                }
                // Clearing the control means a later call will not stop or commit the same
                // recording again.
                recordControl = null;
                player.stop();
                player.deallocate();
                player = null;
            } catch (Exception e) {
                setErrorMessage("stop: " + e.toString());
                Alert alert = new Alert("Error stop", e.getMessage(), null, AlertType.ERROR);
                Display.getDisplay(ViTalk.instance).setCurrent(alert);
            }
        }
    }

    /**
     * A failing stop is only recorded, and deallocate still runs. player ends up null in every
     * path.
     */
    private void releasePlayer() {
        videoControl = null;
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException me) {
                setErrorMessage(me.toString());
            }
            player.deallocate();
        }
        player = null;
        System.gc();
    }

    /**
     * One static message is shared by all uses of the canvas. Each error overwrites the last one,
     * and paint shows it after a failure.
     */
    static String errorMessage = "";

    private static final void setErrorMessage(String message) {
        errorMessage = message;
    }
    /**
     * The labels built here are the ones commandAction compares against to tell the commands
     * apart.
     */
    private Command startCommand = new Command(Strings.start(), Command.OK, 1);
    private Command stopCommand = new Command(Strings.stop(), Command.OK, 1);
    private Command backCommand = new Command(Strings.back(), Command.BACK, 1);
    private static VideoCameraCanvas instance;
    /**
     * Holds the bytes of the latest recording; it is replaced each time Start is chosen.
     */
    public ByteArrayOutputStream recordedData;

    private Player player = null;
    private VideoControl videoControl = null;
    private RecordControl recordControl = null;
    private boolean cameraFailed;
    /**
     * onSave runs after Stop and onCancel after Back; either may be left null, and then nothing
     * further happens.
     */
    public Action onSave;
    public Action onCancel;
}
