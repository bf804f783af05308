import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Media preview of a received clip or sound (data and fileName, set by Attachment.openPreview) or
 * of a recorded clip (recordingData, recordingName and fromCamera, set by RecordingForm); the statics are set
 * before construction. The media plays at once with a JSR-135 Player where the phone can make one
 * for its type, with a volume gauge when the player has a VolumeControl; Start plays it again.
 * A received file gets its Commands from the actions Attachment sets after construction:
 * forwardAction (Send: forward to picked contacts), saveAction (Save: into a phone folder, whose
 * browser comes back here) and backAction (Back: leave the preview). A recording has Back to the
 * recording form.
 */
public final class PreviewForm extends Form implements CommandListener {
    public static byte[] data;
    public static String fileName;
    public static String recordingName;
    public static byte[] recordingData;
    public static boolean fromCamera;
    private static PreviewForm instance;

    public Action backAction;
    public Action saveAction;
    public Action forwardAction;

    private final boolean recording;
    private final byte[] media;
    private final String name;
    private Player player;
    private VolumeControl volumeControl;
    private Gauge volumeGauge;
    private final Command playCommand;
    private final Command forwardCommand;
    private final Command saveCommand;
    private final Command backCommand;

    /**
     * The preview made last, or a new one of the statics as they are.
     */
    public static PreviewForm getInstance() {
        if (instance == null) {
            instance = new PreviewForm();
        }
        return instance;
    }

    public PreviewForm() {
        super(Strings.preview());
        // Every construction replaces the shared instance, so getInstance returns the newest
        // preview even when it was made with new.
        instance = this;
        // fromCamera is used up here, so a later preview of a received file is not taken for a
        // recording.
        recording = fromCamera;
        fromCamera = false;
        media = recording ? recordingData : data;
        String given = recording ? recordingName : fileName;
        // A missing name becomes empty, so the label and contentType never see null.
        name = given == null ? "" : given;
        int size = media == null ? 0 : media.length;
        // Sizes above 2000 bytes show in whole thousands, truncated: 2000 shows "2000 bytes" and
        // 2999 shows "2 KBs".
        append(new StringItem(null, name + " (" + (size > 2000 ? size / 1000 : size) + (size > 2000 ? " KBs" : " bytes") + ")"));
        openPlayer();
        // The gauge and its listener exist only when the realized player offers a VolumeControl.
        if (volumeControl != null) {
            int level = volumeControl.getLevel();
            // The gauge runs from 0 to 100, the range of VolumeControl levels, and starts at the
            // current level.
            volumeGauge = new Gauge(Strings.volume() + " : " + level, true, 100, level);
            append(volumeGauge);
            setItemStateListener(new LevelSliderListener(this));
        }
        playCommand = new Command(Strings.start(), Command.SCREEN, 1);
        forwardCommand = new Command(Strings.sendLabel(), Command.SCREEN, 2);
        saveCommand = new Command(Strings.saveLabel(), Command.SCREEN, 3);
        backCommand = new Command(Strings.backLabel(), Command.BACK, 1);
        // Start is offered only when a player could be made.
        if (player != null) {
            addCommand(playCommand);
        }
        // Send and Save are for received files; a recording gets only Back.
        if (!recording) {
            addCommand(forwardCommand);
            addCommand(saveCommand);
        }
        addCommand(backCommand);
        setCommandListener(this);
        // Plays at once; without a player this does nothing.
        play();
    }

    public static VolumeControl getVolumeControl(PreviewForm form) {
        return form.volumeControl;
    }

    public static Gauge getVolumeGauge(PreviewForm form) {
        return form.volumeGauge;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == playCommand) {
            play();
            return;
        }
        if (c == saveCommand) {
            // Save only stops playback. The player stays open, so Start still works when the
            // folder browser returns here.
            stop();
            // The folder browser's OK comes back to this preview.
            FileBrowser.setPreviewMode(true);
            if (saveAction != null) {
                saveAction.perform();
            }
            return;
        }
        // Every other command leaves the preview, so save mode is cleared and the player released
        // first.
        FileBrowser.setPreviewMode(false);
        close();
        if (c == forwardCommand) {
            // The contact choice is a canvas screen.
            App.resetView();
            if (forwardAction != null) {
                forwardAction.perform();
            }
        } else if (recording) {
            Display.getDisplay(ViTalk.instance).setCurrent(RecordingForm.getInstance());
        } else if (backAction != null) {
            backAction.perform();
        } else {
            // Without a backAction the app's main view is reset.
            App.resetView();
        }
    }

    /**
     * Makes and realizes the player for the media's type; none when the phone cannot play it.
     */
    private void openPlayer() {
        String type = contentType(name);
        // No player is made for empty media or a name with no known extension; Start and the gauge
        // are then left out.
        if (media == null || media.length == 0 || type == null) {
            return;
        }
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(media), type);
            if (player == null) {
                return;
            }
            player.realize();
            // getControl may return null, and then the form has no gauge.
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
        } catch (Exception e) {
            // Any failure releases what was made; with player null, play and stop do nothing
            // later.
            close();
        }
    }

    /**
     * Plays the media from its start.
     */
    private void play() {
        if (player == null) {
            return;
        }
        // Stops first so a playing clip restarts from its beginning. Each step's failure is
        // ignored, so a failed seek still tries to start.
        stop();
        try {
            player.setMediaTime(0);
        } catch (Exception e) {
        }
        try {
            player.start();
        } catch (Exception e) {
        }
    }

    private void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
    }

    private void close() {
        if (player != null) {
            player.close();
            // Cleared so that play, stop and a second close skip the released player.
            player = null;
        }
    }

    /**
     * The content type of a file name's extension, or null for one that is not media.
     */
    private static String contentType(String name) {
        // The suffix match is case-insensitive: "CLIP.MP3" gives "audio/mpeg".
        String lower = name.toLowerCase();
        // extensions and types are parallel arrays; an entry added to one needs its type at the
        // same index in the other.
        String[] extensions = {".wav", ".au", ".mp3", ".mid", ".midi", ".amr", ".aac", ".3gp", ".3g2", ".mp4",
                ".mpg", ".mpeg", ".avi"};
        String[] types = {"audio/x-wav", "audio/basic", "audio/mpeg", "audio/midi", "audio/midi", "audio/amr",
                "audio/aac", "video/3gpp", "video/3gpp2", "video/mp4", "video/mpeg", "video/mpeg", "video/avi"};
        for (int i = 0; i < extensions.length; i++) {
            if (lower.endsWith(extensions[i])) {
                return types[i];
            }
        }
        return null;
    }
}
