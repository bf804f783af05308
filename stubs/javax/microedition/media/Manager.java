package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

/**
 * Stand-in for MicroEmulator 2.0.4's javax.microedition.media.Manager, with the phone's camera
 * added. It shadows the class of the same name in microemulator-2.0.4.jar, so this stubs folder's
 * classes must come before that jar on the class path. Everything MicroEmulator's Manager does is
 * done the same way here (sampled audio and MIDI players from a stream, tones); what it lacks is
 * added:
 * - createPlayer("capture://image"), ("capture://video") and ("capture://audio") hand out a
 *   CapturePlayer (MicroEmulator's returns null for every locator); other locators still give null;
 * - getSupportedContentTypes names the types the players here can give: the stream types, the
 *   capture player's video recording ("video/3gpp") and snapshot ("image/png").
 */
public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final String[] STREAM_TYPES = {"audio/x-wav", "audio/basic", "audio/mpeg", "audio/midi"};
    private static final String[] CAPTURE_TYPES = {"video/3gpp", "image/png"};

    private static PCTone pcTone;

    public Manager() {
    }

    /**
     * The content types for a protocol: "capture" gives the capture player's, null gives all.
     */
    public static String[] getSupportedContentTypes(String protocol) {
        if (protocol == null) {
            String[] all = new String[STREAM_TYPES.length + CAPTURE_TYPES.length];
            System.arraycopy(STREAM_TYPES, 0, all, 0, STREAM_TYPES.length);
            System.arraycopy(CAPTURE_TYPES, 0, all, STREAM_TYPES.length, CAPTURE_TYPES.length);
            return all;
        }
        if (protocol.equals("capture")) {
            return (String[]) CAPTURE_TYPES.clone();
        }
        return new String[0];
    }

    /**
     * "capture" for the camera types (and for null); MicroEmulator's own players take no locator.
     */
    public static String[] getSupportedProtocols(String contentType) {
        if (contentType == null) {
            return new String[] {"capture"};
        }
        for (int i = 0; i < CAPTURE_TYPES.length; i++) {
            if (CAPTURE_TYPES[i].equals(contentType)) {
                return new String[] {"capture"};
            }
        }
        return new String[0];
    }

    /**
     * A camera or microphone player for "capture://image", "capture://video" and
     * "capture://audio"; null for any other locator, as in MicroEmulator.
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (locator.startsWith("capture://")) {
            Player player = new CapturePlayer(locator);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        // JSR-135 throws MediaException for an unsupported locator; this stub returns null.
        return null;
    }

    /**
     * As in MicroEmulator: wav, basic and mpeg audio play with its sampled audio player, MIDI with
     * its MIDI player; other types give null.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // A null type throws NullPointerException here; JSR-135 instead guesses the type from the
        // data.
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        // JSR-135 throws MediaException for an unsupported type; this stub returns null.
        return null;
    }

    /**
     * As in MicroEmulator; its tone generator is made on the first tone.
     */
    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        if (pcTone == null) {
            pcTone = new PCTone();
        }
        pcTone.play(note, duration, volume);
    }
}
