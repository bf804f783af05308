/*
 * Shows a live camera preview on one shared canvas and hands the capture step to a caller-set
 * action. startCamera opens a capture player, binds its VideoControl to this canvas and makes the
 * canvas current. The capture command runs listener on a CaptureThread, which then calls
 * stopCamera; the back command calls stopCamera directly. captureSnapshot needs the VideoControl
 * that startCamera sets and stopCamera clears. Failures set hasError and the shared errorMessage,
 * which paint draws over black.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas extends Canvas implements CommandListener {
	private Player player = null;
    private VideoControl videoControl = null;
    /**
     * Set by any failed step in startCamera or captureSnapshot; paint then draws errorMessage.
     */
    private boolean hasError;
	/**
	 * Run by CaptureThread when capture is chosen, before the camera is stopped; may be null.
	 */
	public Action listener;
	
	public static final CameraCanvas getInstance() {
		if (instance == null)
			instance = new CameraCanvas();
		return instance;
	}

    public final void startCamera() {
    	// Pauses the app's canvas and releases any earlier player, so one capture player is held
    	// at a time.
    	App.pauseCanvas();
        stopCamera();

        // create a player instance
        try {
			// cameraMode 0 tries the image locator first and falls back to video; any other value
			// tries video first. If both fail, the outer catch records the error and returns
			// before the canvas is shown.
			if (TextInput.cameraMode == 0) {
				try {
					player = Manager.createPlayer("capture://image");
				} catch (Exception e) {
					player = Manager.createPlayer("capture://video");
				}
			} else {
				try {
					player = Manager.createPlayer("capture://video");
				} catch (Exception e) {
					player = Manager.createPlayer("capture://image");
				}
			}
            player.realize();
        } catch (Exception ex) {
            hasError = true;
            errorMessage = ex.toString();
            return;
        }

        // Grab the video control and set it to the current display.
        videoControl = (VideoControl) player.getControl("javax.microedition.media.control.VideoControl");
        videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
        try {
            // Tries to fit the preview to the full canvas first; full-screen mode is the fallback
            // if that is rejected.
            videoControl.setDisplayLocation(0, 0);
            videoControl.setDisplaySize(getWidth(), getHeight());
        } catch (MediaException me) {
            try {
                // Fullscreen mode
                videoControl.setDisplayFullScreen(true);
            } catch (MediaException me2) {
                hasError = true;
                errorMessage = me2.toString();
            }
        }
        videoControl.setVisible(true);
        // The canvas is shown even when display setup failed, so paint can report the error.
        Display.getDisplay(ViTalk.instance).setCurrent(this);

        // Start the player instance
        try {
            player.start();
        } catch (MediaException me) {
            hasError = true;
            errorMessage = me.toString();
        }
    }

    /**
     * Clears the control first, so a later captureSnapshot fails and returns null. Stop errors are
     * ignored so that deallocate still runs.
     */
    public final void stopCamera() {
        videoControl = null;
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException me) {
            }
            player.deallocate();
        }
        player = null;
        System.gc();
    }

	private static CameraCanvas instance;

    /**
     * Static and shared; it keeps the last failure text until the next failure overwrites it.
     */
    static String errorMessage = "";

    /**
     * Registers the capture (OK) and back commands, both handled in commandAction.
     */
    protected CameraCanvas() {
        addCommand(new Command(Strings.captureLabel(), Command.OK, 1));
        addCommand(new Command(Strings.backLabel(), Command.BACK, 1));
        setCommandListener(this);
    }

    public final void paint(Graphics g) {
    	// Set the background color to black
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (hasError) {
            g.setColor(0xFF2233);
            // Centres the text: on a 240-pixel-wide canvas x is 240 >> 1 = 120, at y 20.
            Fonts.getFont(Fonts.normalFont).drawText("Camera error. " + errorMessage, getWidth() >> 1, 20, 2, g, Fonts.textColor, Fonts.borderColor);
        }
    }

    /**
     * Asks for JPEG first; if that throws, retries with null for the default encoding. Returns
     * null and records the error if both fail, including when no camera is running.
     */
    public final byte[] captureSnapshot() {
        byte[] pic = null;
        try {
            byte[] raw = null;
            try {
                raw = videoControl.getSnapshot("encoding=jpeg");
            } catch (Exception unsupported) {
                // the encoding parameter is not supported
                raw = videoControl.getSnapshot(null);
            }
            pic = raw;
        } catch (Exception e) {
            hasError = true;
            errorMessage = e.toString();
        }
        return pic;
    }

	/**
	 * Commands are told apart by label text, so the two labels must differ. Capture runs on a new
	 * thread so the listener's work does not block this callback.
	 */
	public final void commandAction(Command command, Displayable disp) {
        App.getInstance();
        App.resumeCanvas();
        if (command.getLabel().equals(Strings.captureLabel()))
        	new Thread(new CaptureThread(this)).start();
        if (command.getLabel().equals(Strings.backLabel()))
        	stopCamera();
	}
}
